package com.ibm.sodc2rmt.event;

import java.util.EventObject;

/**
 * StatusEvent class
 *
 */
public class StatusEvent extends EventObject {
	/**
	 * These FONT constants are single bits 0x01 to 0x10. The ContentEvent font types use 0x20 to
	 * 0x200 for the same ideas, so the two sets cannot be swapped for each other.
	 */
	private static final long serialVersionUID = -4968733580240508871L;
	/**
	 * 0x01
	 */
	public static final int FONTNAME = 0x01;
	/**
	 * 0x02
	 */
	public static final int FONTSIZE  = 0x02;
	/**
	 * 0x04
	 */
	public static final int FONTBOLD = 0x04;
	/**
	 * 0x08
	 */
	public static final int FONTITALIC = 0x08;
	/**
	 * 0x10
	 */
	public static final int FONTUNDERLINE = 0x10;
	/**
	 * The state of the status event
	 */
	public Object state = null;
	/**
	 * The type of the event
	 */
	public int eventType;
	/**
	 * The ID of statement that get this event
	 */
	public String statementID = "";

	/**
	 * Constructor of StatusEvent
	 * @param source	The source object of this StatusEvent
	 */
	public StatusEvent(Object source) {
		// statementID starts as an empty string rather than null, while state starts as null.
		super(source);
	}

}
