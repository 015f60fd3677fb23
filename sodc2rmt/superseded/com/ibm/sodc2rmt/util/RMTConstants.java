/*
 * Collects constants shared by the editor code: short command handles, edit-menu command IDs, text
 * and paragraph property names, and bit flags that name editor toolbars.
 */
package com.ibm.sodc2rmt.util;

public interface RMTConstants {
	
	short RMT_STATEMENT_STEP = 20195;
	
	short RMT_STATEMENT_VERIFICATION = 20192;
	
	short RMT_STATEMENT_REPORT = 20193;
	
	short RMT_STATEMENT_GROUP = 20191;
	
	short RMT_STATEMENT_INDENT = 20130;
	
	short RMT_STATEMENT_OUTDENT = 20131;
	
	/**
	 * Command identifier strings for the standard edit actions.
	 */
	String SODC_COPY = "com.ibm.rcp.ui.editmenu.copy";
	
	String SODC_PASTE = "com.ibm.rcp.ui.editmenu.paste";
	
	String SODC_CUT = "com.ibm.rcp.ui.editmenu.cut";
	
	String SODC_SELECTALL = "com.ibm.rcp.ui.editmenu.selectall";
	
	String SODC_DELETE = "Delete";
	
	String SODC_BACKSPACE = "BackSpace";
	
	String SODC_FIELDSHADING = "SetShieldShading";
	
	/**
	 * Property names used to read or set character and paragraph formatting.
	 */
	String SODC_FONT_NAME = "CharFontName";
	
	String SODC_FONT_SIZE = "CharHeight";
	
	String SODC_FONT_COLOR = "CharColor";
	
	String SODC_FONT_BOLD = "CharBold";
	
	String SODC_FONT_ITALIC = "CharItalic";
	
	String SODC_FONT_UNDERLINE = "CharUnderline";
	
	String SODC_STATEMENT_PROTECTED = "IsProtected";
	
	String SODC_PARAGRAPH_BACKGROUND = "BackColor";
	
	/**
	 * Handles that RMTUtil.getToggleCommand pairs with the toolbar flags below.
	 */
	short SID_TOGGLEFUNCTIONBAR = 5910;
	
	short SID_TOGGLEMENUBAR = 6661;
	
	short SID_TOGGLEOBJECTBAR = 5905;
	
	short SID_TOGGLESTATUSBAR = 5920;
	
	short SID_TOGGLEPRESENTATIONBAR = 5928;
	
	short SID_TOGGLETOOLBAR = 5909;
	
	short SID_TOGGLEOPTIONBAR = 5911;
	
	short FID_TOGGLEINPUTLINE = 26241; 
	
	/**
	 * Each flag is a distinct bit, so flags can be OR-ed into a mask, but getToggleCommand accepts
	 * only one flag at a time.
	 */
	int TOOLBAR_NONE = 0x0; 
	int MENUBAR      = 0x01;
	int OBJECTBAR    = 0x02;
	int MAINTOOLBAR  = 0x04;
	int FUNCTIONBAR  = 0x08;
	int OPTIONBAR    = 0x10;
	int FORMULABAR   = 0x20;
	int PRESENTATIONBAR = 0x40;
	int STATUSBAR    = 0x80;
	
	short SID_PASTE = 5712;

}
