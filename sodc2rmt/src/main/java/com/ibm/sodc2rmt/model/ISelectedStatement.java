package com.ibm.sodc2rmt.model;

/**
 * A statement touched by a selection. Select type 1: the whole statement, 2: part of it.
 */
public interface ISelectedStatement {
	public String getStatementID();

	public void setStatementID(String id);

	public short getSelectType();

	public void setSelectType(short type);
}
