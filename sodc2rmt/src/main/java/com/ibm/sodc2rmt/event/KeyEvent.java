package com.ibm.sodc2rmt.event;

import java.util.EventObject;

/**
 * KeyEvent class
 *
 */
public class KeyEvent extends EventObject {
	
	private static final long serialVersionUID = 5895560818668015681L;
	/**
	 * The modifier of the event
	 */
	public short modifiers;
	/**
	 * The key code of the event
	 */
	public short keyCode;
	/**
	 * The key character of the event
	 */
	public char keyChar;

	/**
	 * Constructor of KeyEvent
	 * @param source	The source object of this KeyEvent.
	 */
	public KeyEvent(Object source) {
		// Only the source is set. modifiers, keyCode and keyChar stay zero until the creator
		// assigns them; the first two are shorts.
		super(source);
	}

}
