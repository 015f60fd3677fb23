/*
 * Pairs a selected plain text string with the array of statements the selection covers; both
 * values are stored and returned as given. SODCStatement.getSelectType walks the statement arrays
 * of these objects to find a statement's select type.
 */
package com.ibm.sodc2rmt.model.impl;

import com.ibm.sodc2rmt.model.ISelectedPlainText;
import com.ibm.sodc2rmt.model.ISelectedStatement;

/**
 * Implement {@link ISelectedPlainText}
 * 
 */
public class SelectedPlainText implements ISelectedPlainText {

  private String plainText = null;
  /**
   * Null until set; the array passed in is kept by reference, not copied.
   */
  private ISelectedStatement[] selStatements = null;

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.ISelectedPlainText#getPlainText()
   */
  public String getPlainText() {
    return plainText;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.ISelectedPlainText#setPlainText(String plainText)
   */
  public void setPlainText(String text) {
    plainText = text;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.ISelectedPlainText#getSelectedStatements()
   */
  public ISelectedStatement[] getSelectedStatements() {
    return selStatements;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.ISelectedPlainText#setSelectedStatements(com
   * .ibm .sodc2rmt.model.ISelectedStatement[])
   */
  public void setSelectedStatements(ISelectedStatement[] statements) {
    selStatements = statements;
  }

}
