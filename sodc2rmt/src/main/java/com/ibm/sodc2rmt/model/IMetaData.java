package com.ibm.sodc2rmt.model;

/**
 * Metadata of a statement, given by the host editor when it inserts one. The UID names the
 * statement's section in the office document.
 */
public interface IMetaData {
	public String getUID();

	public int getType();

	public void setType(int type);

	public int getIndentLevel();

	public void setIndentLevel(int level);

	public boolean getReused();

	public void setReused(boolean reused);
}
