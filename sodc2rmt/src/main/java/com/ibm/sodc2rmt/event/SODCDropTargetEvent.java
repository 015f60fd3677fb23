package com.ibm.sodc2rmt.event;

import java.util.EventObject;

/**
 * SODCDropTargetEvent class
 *
 */
public class SODCDropTargetEvent extends EventObject {

	private static final long serialVersionUID = -6856307858397701212L;
	/**
	 * The ID of the statement that get this event
	 */
	public String statementID = null;
	/**
	 * The x of the event
	 */
	public int x;
	/**
	 * The y of the event
	 */
	public int y;
	/**
	 * The offset of the event
	 */
	public int offset;
	/**
	 * The ratio of the event
	 */
	public float ratio;
	/**
	 * Is only one line
	 */
	public boolean isOneLine = false;

	/**
	 * Constructor of SODCDropTargetEvent
	 * @param source	The source object of this event
	 */
	public SODCDropTargetEvent(Object source) {
		// Only the source is set. statementID stays null, and x, y, offset and ratio stay zero,
		// until the creator fills them in.
		super(source);
	}

}
