/*
 * Mutable cursor position: a character offset within a statement plus that statement's ID; the
 * two-argument constructor simply calls both setters.
 */
package com.ibm.sodc2rmt.model.impl;

import com.ibm.sodc2rmt.model.IStatementPosition;

public class StatementPosition implements IStatementPosition
{
    /**
     * Defaults to 0 with a null ID until set; SODCStatement compares this offset with 0 and with
     * its text length.
     */
    private int offset = 0;
    private String id = null;

    public StatementPosition()
    {
    }

    public StatementPosition(int offset, String sid)
    {
        setOffset(offset);
        setStatementId(sid);
    }

    public void setOffset(int offset)
    {
        this.offset = offset;
    }

    public void setStatementId(String id)
    {
        this.id = id;
    }

    public int getOffset()
    {
        return offset;
    }

    public String getId()
    {
        return id;
    }
}
