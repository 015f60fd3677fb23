package com.ibm.sodc2rmt.event;

/**
 * Notified while a drag passes over a statement and when it is dropped there.
 */
public interface ISODCDropTargetListener {
	public void dragOver(SODCDropTargetEvent event);

	public void drop(SODCDropTargetEvent event);
}
