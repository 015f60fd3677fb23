package com.ibm.sodc2rmt.model.impl;

import com.ibm.sodc2rmt.model.ISelectedStatement;

/**
 * Implement {@link ISelectedStatement}
 * 
 */
public class SelectedStatement implements ISelectedStatement {

  private String id;
  /**
   * type defaults to 0, the same value SODCStatement.getSelectType returns for a statement that is
   * not selected.
   */
  private short type;

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.ISelectedStatement#getStatementID()
   */
  public String getStatementID() {
    return id;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.ISelectedStatement#setStatementID(String id)
   */
  public void setStatementID(String sid) {
    id = sid;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.ISelectedStatement#getSelectType()
   */
  public short getSelectType() {
    return type;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.ISelectedStatement#setSelectType(short type)
   */
  public void setSelectType(short stype) {
    type = stype;
  }
}
