package com.ibm.sodc2rmt.event;

import java.util.EventObject;

/**
 * StatementEvent class
 *
 */
public class StatementEvent extends EventObject {
	private static final long serialVersionUID = -4141420713190517975L;
	/**
	 * The ID of the statement that get this event
	 */
	public String uid = null;
	/**
	 * The plain text of the event
	 */
	public String plainText = null;
	/**
	 * The rich text of the event
	 */
	public String richText = null;
	/**
	 * The type of the event
	 */
	public int type = 0;

	/**
	 * Constructor of StatementEvent
	 * @param source	The source object of this event
	 */
	public StatementEvent(Object source) {
		// uid and both texts start as null and type starts at 0. Only the source is set here; the
		// creator fills in the rest.
		super(source);
	}

}
