package com.ibm.sodc2rmt.event;

/**
 * Gets each key before the office does. Returning true consumes the key.
 */
public interface ISODCKeyListener {
	public boolean keyPressed(KeyEvent event);

	public boolean keyReleased(KeyEvent event);
}
