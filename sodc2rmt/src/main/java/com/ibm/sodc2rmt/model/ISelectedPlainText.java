package com.ibm.sodc2rmt.model;

/**
 * The plain text of one selected range and the statements it touches.
 */
public interface ISelectedPlainText {
	public String getPlainText();

	public void setPlainText(String text);

	public ISelectedStatement[] getSelectedStatements();

	public void setSelectedStatements(ISelectedStatement[] selStatements);
}
