/*
 * Represents one statement in the SODC document. Its text, read-only state, bullet type, indent
 * level and selection are read and written through the document handler by statement ID, while
 * type, indent level and reused state are also kept in the attached metadata. The ID is taken from
 * the metadata UID when getSODCStatementID or setStatementBackColor first needs it. Other methods
 * pass the stored ID as it is, so the ID should be set or resolved before they run. The plain and
 * rich text fields hold the last value read or written, but the getters always ask the handler
 * again.
 */
package com.ibm.sodc2rmt.model.impl;

import com.ibm.sodc2rmt.model.IMetaData;
import com.ibm.sodc2rmt.model.ISODCDocument;
import com.ibm.sodc2rmt.model.ISODCStatement;
import com.ibm.sodc2rmt.model.ISelectedPlainText;
import com.ibm.sodc2rmt.model.ISelectedStatement;
import com.ibm.sodc2rmt.viewer.IDocumentHandler;

/**
 * Implement {@link ISODCStatement}
 * 
 */
public class SODCStatement implements ISODCStatement {

  private IMetaData metadata = null;
  /**
   * Local flag only: setActive and setCurrentActive both write it, and nothing sends it to the
   * handler.
   */
  private boolean isActive = false;
  private String id = null;

  private String plainText = null;
  private String richText = null;

  private IDocumentHandler bridge = null;

  /**
   * Constructor of SODCStatement
   * 
   * @param bridge
   *          document handler
   */
  public SODCStatement(IDocumentHandler bridge) {
    this.bridge = bridge;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.ISODCStatement#setReadOnly(boolean)
   */
  public void setReadOnly(boolean readOnly) {
    bridge.setStatementReadOnly(id, readOnly);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.ISODCStatement#isReadOnly()
   */
  public boolean isReadOnly() {
    return bridge.isStatementReadOnly(id);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.ISODCStatement#getMetaData()
   */
  public IMetaData getMetaData() {
    return metadata;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.ISODCStatement#getSODCStatementID()
   */
  public String getSODCStatementID() {
    // Copies the metadata UID into id on first use, so metadata must be attached before the first
    // call when no ID was set.
    if (id == null) {
      id = metadata.getUID();
    }
    return id;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.ISODCStatement#getIndentLevel()
   */
  public int getIndentLevel() {
    // Without metadata the level reads as 0.
    if (metadata != null)
      return metadata.getIndentLevel();
    return 0;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.ISODCStatement#isActive()
   */
  public boolean isActive() {
    return isActive;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.ISODCStatement#setActive(boolean)
   */
  public void setActive(boolean isActive) {
    this.isActive = isActive;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.ISODCStatement#setCurrentActive(boolean)
   */
  public void setCurrentActive(boolean isActive) {
    this.isActive = isActive;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.ISODCStatement#setMetaData(com.ibm.sodc2rmt.model
   * .IMetaData)
   */
  public void setMetaData(IMetaData metadata) {
    // Null and the same instance are ignored, so metadata once set can be swapped but not removed.
    if ((null == metadata) || (metadata == this.metadata))
      return;
    this.metadata = metadata;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.ISODCStatement#setSODCStatementID(java.lang.String
   * )
   */
  public void setSODCStatementID(String id) {
    this.id = id;

  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.ISODCStatement#isReused()
   */
  public boolean isReused() {
    // The reused state lives only in the metadata, so metadata must be attached before this is
    // called.
    return metadata.getReused();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.ISODCStatement#setReused(boolean)
   */
  public void setReused(boolean isReused) {
    metadata.setReused(isReused);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.ISODCStatement#getRichText()
   */
  public String getRichText() {
    // Each call fetches fresh text from the handler and overwrites the stored copy.
    richText = bridge.getStatementRichText(id);
    return richText;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.ISODCStatement#getPlainText()
   */
  public String getPlainText() {
    plainText = bridge.getStatementPlainText(id);
    return plainText;
  }

  /**
   * Set the plain text of the statement.
   * 
   * @param text
   *          plain text to be set.
   */
  public void setPlainText(String text) {
    // Stores the text locally, then sends it to the handler under the current id.
    plainText = text;
    bridge.setStatementPlainText(id, text);
  }

  /**
   * Set the rich text of the statement.
   * 
   * @param text
   *          rich text to be set.
   */
  public void setRichText(String text) {
    richText = text;
    bridge.setStatementRichText(id, text);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.ISODCStatement#setStatementBackColor(java.lang
   * .Integer)
   */
  public void setStatementBackColor(Integer backColor) {
    if (id == null)
      id = metadata.getUID();
    bridge.setStatementBackColor(id, backColor);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.ISODCStatement#setType(int)
   */
  public boolean setType(int type) {
    // setRmtBulletType takes no statement ID, so the cursor is moved to this statement's start
    // first; the handler's boolean is returned.
    bridge.setCursorToStatementBegin(id);
    metadata.setType(type);
    return bridge.setRmtBulletType(type, metadata.getIndentLevel());
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.ISODCStatement#setType2(int, int)
   */
  public boolean setType2(int type, int indentLevel) {
    // Levels outside 0 to 9 return false with no change, as in setType2(3, 10); inside the range
    // the result is true whatever setRmtBulletType returns.
    if (indentLevel < 0 || indentLevel > 9)
      return false;
    bridge.setCursorToStatementBegin(id);
    metadata.setType(type);
    metadata.setIndentLevel(indentLevel);
    // Both the bullet type and the indent level are sent here, the level a second time through
    // setStatementIndentLevel.
    bridge.setRmtBulletType(type, indentLevel);
    bridge.setStatementIndentLevel(id, indentLevel);
    return true;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.ISODCStatement#select()
   */
  public void select() {
    bridge.setStatementSelection(id);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.ISODCStatement#setIndentLevel(int)
   */
  public void setIndentLevel(int indentLevel) {
    // The old level comes from the metadata, not from the handler.
    int oldIndentLevel = metadata.getIndentLevel();
    // Nothing happens when the level is unchanged or the new level lies outside 0 to 9.
    if( oldIndentLevel == indentLevel || indentLevel < 0 || indentLevel > 9 ) return;
    bridge.setStatementIndentLevel(id, indentLevel);
    metadata.setIndentLevel(indentLevel);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.ISODCStatement#getSelectType()
   */
  public short getSelectType() {
    // Scans every selected range for this statement's ID, compared ignoring case, and returns the
    // first matching select type; no selection or no match gives 0.
    ISelectedPlainText[] selectedTexts = bridge.getSelectedPlainTexts();
    if (selectedTexts == null)
      return 0;
    for (int i = 0; i < selectedTexts.length; i++) {
      ISelectedStatement[] selectedStatements = selectedTexts[i].getSelectedStatements();
      for (int j = 0; j < selectedStatements.length; j++) {
        if (selectedStatements[j].getStatementID().equalsIgnoreCase(id)) {
          return selectedStatements[j].getSelectType();
        }
      }
    }
    return 0;
  }

  public boolean isStatementStart() {
    // True whenever the document's cursor offset is 0.
    if (getDocument().getCursorPosition().getOffset() == 0)
      return true;
    return false;
  }

  public boolean isStatementEnd() {
    // Compares the length of the handler's current plain text with the cursor offset; for the text
    // "abc" and an offset of 3 this returns true.
    if (getPlainText().length() == getDocument().getCursorPosition().getOffset())
      return true;
    return false;
  }

  public ISODCDocument getDocument() {
    // Reaches the document through the handler's viewer, so both the handler and its viewer must
    // be in place.
    return bridge.getViewer().getSODCDocument();
  }

}
