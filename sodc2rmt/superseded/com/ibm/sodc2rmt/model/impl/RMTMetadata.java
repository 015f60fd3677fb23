/*
 * Abstract base that stores a statement's metadata fields: its UID, type, indent level, reused
 * flag and a back link to the SODC statement. Setters store values without validation, except that
 * the statement link ignores null and the current object. SODCStatement reads the UID as its ID
 * when none is set, and keeps its indent level, type and reused state in this object.
 */
package com.ibm.sodc2rmt.model.impl;

import com.ibm.sodc2rmt.model.IMetaData;
import com.ibm.sodc2rmt.model.ISODCStatement;

/**
 * Implement {@link IMetaData}
 * 
 */
public abstract class RMTMetadata implements IMetaData {

  private String uid;
  private int type;
  private int indentLevel;

  /**
   * Back link to the statement; it stays null until setSODCStatement is given a non-null
   * statement.
   */
  private ISODCStatement statement = null;
  private boolean reused = false;

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.IMetaData#getSODCStatement()
   */
  public ISODCStatement getSODCStatement() {
    return statement;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.IMetaData#getUID()
   */
  public String getUID() {
    return uid;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.IMetaData#setSODCStatement(com.ibm.sodc2rmt.model
   * .ISODCStatement)
   */
  public void setSODCStatement(ISODCStatement statement) {
    // A null argument leaves the current link in place, so the link can be replaced but never
    // cleared through this method.
    if ((null == statement) || (statement == this.statement))
      return;
    this.statement = statement;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.IMetaData#setUID(java.lang.String)
   */
  public void setUID(String uid) {
    this.uid = uid;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.IMetaData#setType(int)
   */
  public void setType(int type) {
    this.type = type;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.IMetaData#getType()
   */
  public int getType() {
    return this.type;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.IMetaData#getIndentLevel()
   */
  public int getIndentLevel() {
    return indentLevel;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.IMetaData#setIndentLevel(int)
   */
  public void setIndentLevel(int level) {
    // Stored as given; SODCStatement.setIndentLevel and setType2 check the 0 to 9 range before
    // calling this.
    indentLevel = level;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.IMetaData#setReused(boolean)
   */
  public void setReused(boolean reused) {
    this.reused = reused;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.IMetaData#getReused()
   */
  public boolean getReused() {
    return reused;
  }

}
