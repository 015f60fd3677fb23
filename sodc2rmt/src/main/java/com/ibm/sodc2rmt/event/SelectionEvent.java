package com.ibm.sodc2rmt.event;

import java.util.EventObject;

import org.eclipse.jface.viewers.ISelection;

/**
 * SelectionEvent class
 *
 */
public class SelectionEvent extends EventObject {
	private static final long serialVersionUID = 3756181142188078374L;
	/**
	 * The data of the selection event
	 */
	public Object data = null;
	/**
	 * The selection of the event
	 */
	public ISelection selection = null;
	/**
	 * The type of the event
	 */
	public String type = null;

	/**
	 * Constructor of SelectionEvent
	 * @param source	The source object of this event
	 */
	public SelectionEvent(Object source) {
		// data, selection and type all start as null and are filled in by whoever raises the
		// event, not by this constructor.
		super(source);
	}

}
