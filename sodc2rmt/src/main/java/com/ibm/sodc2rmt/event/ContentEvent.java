package com.ibm.sodc2rmt.event;

import java.util.EventObject;

/**
 * ContentEvent class 
 *
 */
public class ContentEvent extends EventObject {
	
	/**
	 * The fixed serial version keeps serialized events readable while the fields stay the same.
	 * Each EVENTTYPE constant below is a distinct single bit, from 0x01 up to 0x10000. They are
	 * not declared in numeric order: the font bits 0x20 to 0x200 come after Copy. A new type needs
	 * a bit that is not yet used.
	 */
	private static final long serialVersionUID = 7370605280350435522L;
	/**
	 * Delete
	 * <ul>
	 * <li> 0x01
	 * </ul>
	 */
	public static final int EVENTTYPE_DELETE = 1;
	/**
	 * Modify
	 * <ul>
	 * <li> 0x02
	 * </ul>
	 */
	public static final int EVENTTYPE_MODIFY = 2;
	/**
	 * Return
	 * <ul>
	 * <li> 0x04
	 * </ul>
	 */
	public static final int EVENTTYPE_KEYRETURN = 4;
	/**
	 * Shift return
	 * <ul>
	 * <li> 0x08
	 * </ul>
	 */
	public static final int EVENTTYPE_SHIFTRETURN = 8;
	/**
	 * Selection
	 * <ul>
	 * <li> 0x10
	 * </ul>
	 */
	public static final int EVENTTYPE_STATEMENTSELECTION = 16;
	/**
	 * Move
	 * <ul>
	 * <li> 0x400
	 * </ul>
	 */
	public static final int EVENTTYPE_MOVE = 1024;
	/**
	 * Cut
	 * <ul>
	 * <li> 0x800
	 * </ul>
	 */
	public static final int EVENTTYPE_CUT = 2048;
	/**
	 * Paste
	 * <ul>
	 * <li> 0x1000
	 * </ul>
	 */
	public static final int EVENTTYPE_PASTE = 4096;
	/**
	 * Copy
	 * <ul>
	 * <li> 0x10000
	 * </ul>
	 */
	public static final int EVENTTYPE_COPY = 65536;
	/**
	 * Font name
	 * <ul>
	 * <li> 0x20
	 * </ul>
	 */
	public static final int EVENTTYPE_FONT_NAME = 32;
	/**
	 * Font size
	 * <ul>
	 * <li> 0x40
	 * </ul>
	 */
	public static final int EVENTTYPE_FONT_SIZE = 64;
	/**
	 * Font bold
	 * <ul>
	 * <li>0x80
	 * </ul>
	 */
	public static final int EVENTTYPE_FONT_BOLD = 128;
	/**
	 * Font italic
	 * <ul>
	 * <li> 0x100
	 * </ul>
	 */
	public static final int EVENTTYPE_FONT_ITALIC = 256;
	/**
	 * Font underline
	 * <ul>
	 * <li> 0x200
	 * </ul>
	 */
	public static final int EVENTTYPE_FONT_UNDERLINE = 512;
	/**
	 * Delete text
	 * <ul>
	 * <li> 0x2000
	 * </ul>
	 */
	public static final int EVENTTYPE_DELETETEXT = 8192;
	/**
	 * Replace all
	 * <ul>
	 * <li> 0x4000
	 * </ul>
	 */
	public static final int EVENTTYPE_REPLACEALL = 16384;
	/**
	 * Image resize
	 * <ul>
	 * <li> 0x8000
	 * </ul>
	 */
	public static final int EVENTTYPE_IMAGERESIZE = 32768;
	/**
	 * The ID of the event
	 */
	public String uid;
	/**
	 * The type of the event
	 */
	public int type;
	/**
	 * The plain text of the event
	 */
	public String plainText = null;
	/**
	 * The rich text of the event
	 */
	public String richText = null;
	/**
	 * The data of the event
	 */
	public Object data = null;

	/**
	 * Constructor of ContentEvent
	 * @param source The source object of this event
	 */
	public ContentEvent(Object source) {
		// Only the source is set here, and EventObject rejects a null source. uid and type stay
		// null and 0, and the text and data fields stay null, until the creator assigns them.
		super(source);
	}

}
