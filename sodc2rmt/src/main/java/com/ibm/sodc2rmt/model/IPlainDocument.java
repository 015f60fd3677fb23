package com.ibm.sodc2rmt.model;

import com.ibm.sodc2rmt.event.ISODCContentChangeListener;
import com.ibm.sodc2rmt.event.ISODCDropTargetListener;
import com.ibm.sodc2rmt.event.ISODCKeyListener;
import com.ibm.sodc2rmt.event.ISODCSelectionChangeListener;
import com.ibm.sodc2rmt.event.ISODCStatusChangeListener;
import com.ibm.sodc2rmt.event.IStatementListener;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Color;

/**
 * The interface for SODC document.
 *
 */
public interface IPlainDocument extends IAdaptable{
	/**
	 * Only support locate text in SODC;
	 */
	public static final String TEXT = "TEXT_SUPPORT";
	/**
	 * Support both insert images and locate text in statement in SODC;
	 */
	public static final String IMAGE = "IMAGE_SUPPORT";
	/**
	 * Set the cursor position.
	 * If the offset is less than the text length, the cursor will be located in the LEFT of this position.
	 * @param statementID SODT statement ID
	 * @param offset The offset of the cursor position.
	 */
	public void setCursorPosition(String statementID, short offset);
	/**
	 * Set properties to the paragraph.
	 * @param propertyName The name of the paragraph property.
	 * @param value The value of the paragraph property.
	 */
	public void setParagraphProperties(String propertyName, Object value);
	/**
	 * Return the paragraph or text properties of the paragraph where the cursor is located.
	 * @param propertyName The name of the paragraph property.
	 * @return The paragraph attibutes of the document.
	 */
	public Object getParagraphProperties(String propertyName);
	/**
	 * Return all available font names in SODT.
	 * @return String array of font names 
	 */
	public String[] getAvailableFontNames();
	/**
	 * Return available font sizes for the family font.
	 * @param fontName Font name
	 * @return Integer array of font sizes
	 */
	public int[] getFontSizes(String fontName);
	/**
	 * Insert image into document.
	 * @param fileName The full path of the image file.
	 */
	public void insertImage(String fileName);
	/**
	 * Set text attributes to the paragraph.
	 * @param propertyName The name of the text property.
	 * @param value The value of the text property.
	 */
	public void setTextProperties(String propertyName, Object value);
	/**
	 * Return the paragraph or text properties of the paragraph where the cursor is located.
	 * @param propertyName The name of the text property.
	 * @return The text properties of the document.
	 */
	public Object getTextProperties(String propertyName);
	
	/**
	 * Get the plain text before the cursor
	 * @return Text content before the cursor.
	 */
	public String getStatementPlainTextBeforeCursor();
	/**
	 * Get the plain text after the cursor
	 * @return Text content after the cursor.
	 */	
	public String getStatementPlainTextAfterCursor();
	/**
	 * Get the rich text before the cursor
	 * @return RTF format of the text content before the cursor.
	 */
	public String getStatementRichTextBeforCursor();
	/**
	 * Get the rich text after the cursor
	 * @return RTF format of the text content after the cursor.
	 */
	public String getStatementRichTextAfterCursor();

	/**
	 * Set the statement type images.
	 * @param bulletTypes The image file names of the statement types.
	 * @return Boolean false for error.
	 */
	public boolean setStatementTypeImages(String[] bulletTypes);
	/**
	 * Set the cursor position to the end of last character in the statement 
	 * @param statementID SODT statement ID
	 */
	public void setCursorToStatementEnd(String statementID);
	/**
	 * Get the current color of the character before the cursor or the selection on the document.
	 * @return The color of the current character or selection.
	 */
	public Color getCurrentCharColor();
	/**
	 * Get current cursor position.
	 * @return The position of current cursor position in the document.
	 */
	public IStatementPosition getCursorPosition();

	/**
	 * Return all the selected plain text in the document.
	 * @return The selected plain text.
	 */
	public ISelectedPlainText[] getSelectedPlainTexts();
	/**
	 * Return all the selected rich text in the document.
	 * @return The selected rich text.
	 */
	public ISelectedRichText[] getSelectedRichTexts();
	/**
	 * Select the paragraph in the document.
	 * @param statementID SODT statement ID
	 */
	public void setStatementSelection(String statementID);
	/**
	 * Add content change listener instance to the document. 
	 * @param listener The ISODCContentChangeListener instance.
	 */
	public void addContentChangeListener(ISODCContentChangeListener listener);
	/**
	 * Add selection change listener instance to the document. 
	 * @param listener The ISODCSelectionChangeListener instance.
	 */
	public void addSelectionListener(ISODCSelectionChangeListener listener);
	/**
	 * Add statement listener instance to the document. 
	 * @param listener The IStatementListener instance.
	 */
	public void addStatementListener(IStatementListener listener);
	/**
	 * Add status change listener instance to the document. 
	 * @param listener The ISODCStatusChangeListener instance.
	 */
	public void addStatusChangeListener(ISODCStatusChangeListener listener);
	/**
	 * Add key listener instance to the document. 
	 * @param listener The ISODCKeyListener instance.
	 */
	public void addKeyListener(ISODCKeyListener listener);
	
	/**
	 * Remove the content change listener instance from the document
	 * @param listener The ISODCContentChangeListener instance.
	 */
	public void removeContentChangeListener(ISODCContentChangeListener listener);
	/**
	 * Remove the selection change listener instance from the document
	 * @param listener The ISODCSelectionChangeListener instance.
	 */
	public void removeSelectionListener(ISODCSelectionChangeListener listener);
	/**
	 * Remove the statement listener instance from the document
	 * @param listener The IStatementListener instance.
	 */
	public void removeStatementListener(IStatementListener listener);
	/**
	 * Remove the satus change listener instance from the document
	 * @param listener The ISODCStatusChangeListener instance.
	 */
	public void removeStatusChangeListener(ISODCStatusChangeListener listener);
	/**
	 * Remove the key listener instance from the document
	 * @param listener The ISODCKeyListener instance.
	 */
	public void removeKeyListener(ISODCKeyListener listener);
	/**
	 * Add drop target listener to document.
	 * @param listener Drop target listener
	 */
	public void addDropTargetListener(ISODCDropTargetListener listener);
	/**
	 * Remove drop target listener from document
	 * @param listener The ISODCDropTargetListener instance.
	 */
	public void removeDropTargetListener(ISODCDropTargetListener listener);
	/**
	 * Set enable or disable the default DragSource operation of SODC
	 * @param enable Boolean to indicate whether enable SODC default drag function.
	 */
	public void setDragSourceEnable(boolean enable);
	/**
	 * Find the specific string from the document. 
	 * @param key The string to find.
	 * @param forwardSearch Search direction.
	 * @param searchAll Whether select all of the matches.
	 * @param wholeWord Whether match the whole word.
	 * @param matchCase Whether match case sensitive.
	 * @return 0 for not found
	 * @return 1 for found, select the range in the range-list of SODC
	 */
	public int find(String key, boolean forwardSearch,boolean searchAll, boolean wholeWord, boolean matchCase);
	/**
	 * Replace the string from the document.
	 * @param key The string that is going to be replace.
	 * @param value The new string .
	 * @param replaceAll Whether replace all of the string.
	 * @return The result of the replace operation.
	 */
	public int replace(String key, String value,boolean replaceAll);
	/**
	 * Whether drag source is enabled
	 * @return
	 * <ul>
	 * <li>true, if dragsource is enabled
	 * <li>false, if dragsource is not enabled
	 * </ul>
	 */
	public boolean isDragSourceEnabled();
	/**
	 * Select all of this document.
	 */
	public void selectAll();
	/**
	 * Split the cell.
	 * @param cellID cell ID.
	 * @param number The number of parts.
	 * @param horizontal Whether split horizontally.
	 * @param borderVisible Whether the borders are visible.
	 */
	public void splitCell(String cellID,short number,boolean horizontal,boolean borderVisible);
	
	/**
	 * Set Table Visible.
	 */
	public void setBorderVisible(String id,boolean borderVisible);

	/**
	 * Get the style state.
	 * @param id The ID of the item.
	 * @return The style state.
	 */
	public Object getStyleState(String id);
	/**
	 * Get current selection type.
	 * @return type,selection type.
	 */
	public String getSelectionType();
	
	/**
	 * Set the column width.
	 * @param columnIndex the column index.
	 * @param width the width should be set.
	 */
	public void setTableColumnWidth(int columnIndex ,int width);
	
	/**
	 * Fill in the preset cell with the preset content.
	 * @param cellID cell ID.
	 * @param content content to be set to the cell.
	 */
	public void insertResultIntoCell(String cellID,String content);
	
	/**
	 * Insert image to the preset cell
	 * @param cellID preset cell ID
	 * @param imageName Image name, is a full path
	 */
	public void insertImageIntoCell(String cellID,String imageName);
	
	/**
	 * Insert statement to the preset cell
	 * @param cellID preset cell ID
	 */
	public ISODCStatement insertStatementIntoCell(String cellID,IMetaData metadata);
	/**
	 * Create excel type editor instance table.
	 * @param rows row number which will be created
	 * @param columns Column count.
	 * @return True for success, false for fail.
	 */
	public boolean createTableForExcEditor(int rows, int columns);
	/**
	 * Remove excel type editor instance table.
	 */
	public void removeTableFromExcEditor();
}
