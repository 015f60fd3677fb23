package com.ibm.sodc2rmt.model;

/**
 * A cursor position: a statement id and the offset inside that statement.
 */
public interface IStatementPosition {
	public String getId();

	public int getOffset();

	public void setStatementId(String id);

	public void setOffset(int offset);
}
