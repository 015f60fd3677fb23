package com.ibm.sodc2rmt.model;

/**
 * The statement next to which a new one is placed. Relation 0: after it, 1: before it.
 */
public interface INeighbourStatement {
	public String getStatementID();

	public short getRelation();
}
