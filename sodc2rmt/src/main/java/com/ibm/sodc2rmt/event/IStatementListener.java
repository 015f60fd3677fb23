package com.ibm.sodc2rmt.event;

/**
 * Notified when the cursor enters another statement.
 */
public interface IStatementListener {
	public void selectionChange(StatementEvent event);
}
