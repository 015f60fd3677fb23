/*
 * Mutable pair of a statement ID and a short selection type, read by SODCStatement.getSelectType
 * when it matches IDs.
 */
package com.ibm.sodc2rmt.model.impl;

import com.ibm.sodc2rmt.model.ISelectedStatement;

public class SelectedStatement implements ISelectedStatement
{
    private String statementID = null;
    private short type = 0;

    public String getStatementID()
    {
        return statementID;
    }

    public void setStatementID(String id)
    {
        this.statementID = id;
    }

    public short getSelectType()
    {
        return type;
    }

    public void setSelectType(short type)
    {
        this.type = type;
    }

}
