package com.ibm.sodc2rmt.model.impl;

import com.ibm.sodc2rmt.model.IMetaData;
import com.ibm.sodc2rmt.model.ISODCStatement;

/**
 * Abstract base holding per-statement metadata: a UID for the rich-text element, a type, an indent
 * level, a reuse flag and a back-reference to the statement. SODCStatement reads its ID, indent
 * level and reuse flag from its IMetaData and writes type and level into it when bullets change.
 */
public abstract class RMTMetadata implements IMetaData
{
    // ID of related Rich Text Document element
    private String uid;

    // type
    private int type;

    // indent level
    private int indentLevel;

    // Statement this metadata associated with
    private ISODCStatement statement = null;

    /**
     * False until setReused is called.
     */
    private boolean reused = false;

    public ISODCStatement getSODCStatement()
    {
        return statement;
    }

    public String getUID()
    {
        return uid;
    }

    public void setSODCStatement(ISODCStatement newObject)
    {
        // Null and the current statement are ignored, so once set the reference can be replaced
        // but never cleared.
        if (null == newObject || newObject == statement)
        {
            return;
        }
        statement = newObject;
    }

    public void setUID(String uniqID)
    {
        this.uid = uniqID;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public int getType()
    {
        return type;
    }

    public int getIndentLevel()
    {
        return indentLevel;
    }

    public void setIndentLevel(int level)
    {
        this.indentLevel = level;
    }

    public void setReused(boolean reused)
    {
        this.reused = reused;
    }

    public boolean getReused()
    {
        return this.reused;
    }
}
