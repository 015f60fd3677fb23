package com.ibm.sodc2rmt.event;

/**
 * Notified of edits made in the office document.
 */
public interface ISODCContentChangeListener {
	public void contentChanged(ContentEvent event);
}
