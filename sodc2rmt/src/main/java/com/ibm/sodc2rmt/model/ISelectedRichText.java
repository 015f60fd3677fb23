package com.ibm.sodc2rmt.model;

/**
 * The rich text of one selected range and the statements it touches.
 */
public interface ISelectedRichText {
	public String getRichText();

	public void setRichText(String text);

	public ISelectedStatement[] getSelectedStatements();

	public void setSelectedStatements(ISelectedStatement[] selStatements);
}
