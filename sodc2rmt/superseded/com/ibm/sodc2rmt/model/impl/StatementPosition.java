/*
 * Holds a statement's integer offset and its ID, set through the two-argument constructor or the
 * setters and read back unchanged.
 */
package com.ibm.sodc2rmt.model.impl;

import com.ibm.sodc2rmt.model.IStatementPosition;

public class StatementPosition implements IStatementPosition
{
	/**
	 * Offset 0 and ID null remain until a setter or the two-argument constructor assigns them.
	 */
	private int offset	= 0;
	private String id   = null;

	public StatementPosition()
	{		
	}
	
	public StatementPosition( int e, String id )
	{
		setOffset( e );
		setStatementId( id );
	}
	
	public void setOffset(int e)
	{
		offset = e;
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
