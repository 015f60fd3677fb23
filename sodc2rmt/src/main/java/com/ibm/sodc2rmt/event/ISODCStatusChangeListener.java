package com.ibm.sodc2rmt.event;

/**
 * Notified of the character style at the cursor: font name, size, bold, italic, underline.
 */
public interface ISODCStatusChangeListener {
	public void statusChanged(StatusEvent event);
}
