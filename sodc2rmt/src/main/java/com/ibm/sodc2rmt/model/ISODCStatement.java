package com.ibm.sodc2rmt.model;

/**
 * The interface of SODC statement.
 *
 */
public interface ISODCStatement {
	/**
	 * Get the ID of the statement.
	 * @return ID of the statement.
	 */
	public String getSODCStatementID();

	/**
	 * Set the ID of the statement.
	 */
	public void setSODCStatementID(String id);

	/**
	 * Get the indent level of the statement
	 * @return indent level
	 */
	public int getIndentLevel();

	/**
	 * Set the indent level of the statement
	 * @param indentLevel indent level
	 */
	public void setIndentLevel(int indentLevel);

	/**
	 * Get whether the statement is marked as active.
	 * @return true for active, and false for inactive.
	 */
	public boolean isActive();

	/**
	 * Set the active status of the statement.
	 * @param isActive The active flag of the statement want to set.
	 */
	public void setActive(boolean isActive);
	
	/**
	 * Set the active status of the statement. It is for interface with Typing Behavior.
	 */
	public void setCurrentActive(boolean isActive);

	/**
	 * Set the meta data of the statement.
	 * @param metaData The meta data of paragraph.
	 */
	public void setMetaData(IMetaData metaData);

	/**
	 * Get the meta data of the statement.
	 * @return metaData The meta data of this statement.
	 */
	public IMetaData getMetaData();

	/**
	 * Get the reused status of the statement
	 * @return true for reused and false for non reused.
	 */
	public boolean isReused();

	/**
	 * Set the reused status of the statement.
	 */
	public void setReused(boolean isReused);

	/**
	 * Get the plain text of the statement.
	 * @return Text content of the statement.
	 */
	public String getPlainText();

	/**
	 * Set the plain text for the statement.
	 * @param text Text content.
	 */
	public void setPlainText(String text);

	/**
	 * Get the rich text of the statement.
	 * @return RTF content of the statement.
	 */
	public String getRichText();

	/**
	 * Set the rich text for the statement.
	 * @param text RTF content.
	 */
	public void setRichText(String text);

	/**
	 * Set the statement's back color.
	 * @param backColor back color
	 */
	public void setStatementBackColor(Integer backColor);

	/**
	 * Set the statement's bullet type.
	 */
	public boolean setType(int type);
	
	/**
	 * Set the statement's bullet type and indent level.
	 */
	public boolean setType2(int type, int indentLevel);
	

	/**
	 * Set a statement as statement selection
	 */
	public void select();

	/**
	 * Get the statement's selection type(partial/full/none)
	 * @return the selection type
	 */
	public short getSelectType();

	/**
	 * Set a statement read only
	 * @param readOnly boolean
	 */
	public void setReadOnly( boolean readOnly);
	
	/**
	 * If a statement is read only
	 */
	public boolean isReadOnly();
	
	
	/**
	 * True when the document cursor offset is 0. The shown implementation reads the document-wide
	 * cursor without checking which statement holds it, so ask only about the statement that holds
	 * the cursor.
	 */
	public boolean isStatementStart();
	/**
	 * True when the cursor offset equals the length of this statement's plain text. For example,
	 * with text "abc" the end is offset 3. The same cursor rule applies as for isStatementStart.
	 */
	public boolean isStatementEnd();
	/**
	 * The document this statement belongs to, reached through its handler's viewer.
	 */
	public ISODCDocument getDocument();

}
