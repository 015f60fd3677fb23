/*
 * Rich text counterpart of SelectedPlainText: holds a selected rich text string and the array of
 * statements it covers, each stored and returned exactly as given.
 */
package com.ibm.sodc2rmt.model.impl;

import com.ibm.sodc2rmt.model.ISelectedRichText;
import com.ibm.sodc2rmt.model.ISelectedStatement;

/**
 * Implement {@link ISelectedRichText}
 * 
 */
public class SelectedRichText implements ISelectedRichText {

  private String richText = null;
  /**
   * Null until setSelectedStatements runs; the caller's array is stored without a copy, so later
   * changes to that array show here.
   */
  private ISelectedStatement[] selStatements = null;

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.ISelectedRichText#getRichText()
   */
  public String getRichText() {
    return richText;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.ISelectedRichText#setRichText(String richText)
   */
  public void setRichText(String text) {
    richText = text;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.ISelectedRichText#getSelectedStatements()
   */
  public ISelectedStatement[] getSelectedStatements() {
    return selStatements;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.ISelectedRichText#setSelectedStatements(com.
   * ibm.
   * sodc2rmt.model.ISelectedStatement[])
   */
  public void setSelectedStatements(ISelectedStatement[] statements) {
    selStatements = statements;
  }

}
