package com.ibm.sodc2rmt.event;

/**
 * Notified when the selection in the office document changes.
 */
public interface ISODCSelectionChangeListener {
	public void selectionChanged(SelectionEvent event);
}
