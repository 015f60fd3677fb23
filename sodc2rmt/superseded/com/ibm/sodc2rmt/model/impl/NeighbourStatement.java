/*
 * Holds a statement ID and a short relation value, which are set and read back with no checks or
 * conversion.
 */
package com.ibm.sodc2rmt.model.impl;

import com.ibm.sodc2rmt.model.INeighbourStatement;

/**
 * Implement {@link INeighbourStatement}
 * 
 */
public class NeighbourStatement implements INeighbourStatement {

  /**
   * Null until setStatementID is called.
   */
  private String statementID = null;
  /**
   * Zero until setRelation is called; the meaning of each value is left to callers.
   */
  private short relation = 0;

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.INeighbourStatement#setStatementID(String
   * statementID)
   */
  public void setStatementID(String newID) {
    statementID = newID;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.INeighbourStatement#getStatementID()
   */
  public String getStatementID() {
    return statementID;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.INeighbourStatement#setRelation(short relation)
   */
  public void setRelation(short relation) {
    this.relation = relation;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.INeighbourStatement#getRelation()
   */
  public short getRelation() {
    return this.relation;
  }

}
