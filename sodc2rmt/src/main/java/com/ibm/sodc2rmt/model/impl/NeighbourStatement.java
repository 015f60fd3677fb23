/*
 * Mutable holder pairing a statement ID with a short relation code, exposed through
 * INeighbourStatement setters and getters with no validation or meaning attached here.
 */
package com.ibm.sodc2rmt.model.impl;

import com.ibm.sodc2rmt.model.INeighbourStatement;

/**
 * Statement with its relation to another one
 */
public class NeighbourStatement implements INeighbourStatement
{

    /**
     * Null until setStatementID is called.
     */
    private String statementID = null;
    /**
     * Starts at 0 and keeps whatever code the caller sets; this class gives the values no meaning.
     */
    private short relation = 0;

    /**
     * @see com.ibm.sodc2rmt.model.INeighbourStatement#setStatementID(java.lang.String)
     */
    public void setStatementID(String ID)
    {
        this.statementID = ID;
    }

    /**
     * @see com.ibm.sodc2rmt.model.INeighbourStatement#getStatementID()
     */
    public String getStatementID()
    {
        return statementID;
    }

    /**
     * @see com.ibm.sodc2rmt.model.INeighbourStatement#setRelation(short)
     */
    public void setRelation(short relation)
    {
        this.relation = relation;
    }

    /**
     * @see com.ibm.sodc2rmt.model.INeighbourStatement#getRelation()
     */
    public short getRelation()
    {
        return relation;
    }
}
