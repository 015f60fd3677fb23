package com.ibm.sodc2rmt.util;

import com.sun.star.beans.PropertyValue;

import org.eclipse.jface.util.Assert;
import org.eclipse.swt.widgets.Display;

/**
 * @Title: Common Utility class
 * @Description: Provide generic utility which are commonly used by other classes
 */

public class RMTUtil {

	/**
	 * A public mutable flag shared by all callers; nothing here sets or reads it.
	 */
	public static boolean isDialogOpen = false;

	/**
	 * @param barType
	 *            <br>
	 *            Builds the toggle command for the given bar type <br>
	 * 
	 * For MENUBAR <br> name = MenuBarVisible <br>
	 * handle = SID_TOGGLEMENUBAR
	 * 
	 * For OBJECTBAR <br> name = ObjectBarVisible <br>
	 * handle = SID_TOGGLEOBJECTBAR
	 * 
	 * For MAINTOOLBAR <br> name = ToolBarVisible <br>
	 * handle = SID_TOGGLETOOLBAR
	 * 
	 * For FUNCTIONBAR <br> name = FunctionBarVisible <br>
	 * handle = SID_TOGGLEFUNCTIONBAR
	 * 
	 * For OPTIONBAR <br> name = OptionBarVisible <br>
	 * handle = SID_TOGGLEOPTIONBAR
	 * 
	 * For FORMULABAR <br> name = InputLineVisible <br>
	 * handle = FID_TOGGLEINPUTLINE
	 * 
	 * For PRESENTATIONBAR <br> name = CommonTaskBarVisible <br>
	 * handle = SID_TOGGLEPRESENTATIONBAR
	 * 
	 * For STATUSBAR <br> name = StatusBarVisible <br>
	 * handle = SID_TOGGLESTATUSBAR
	 * 
	 * Any other type gives handle 0 and no name.
	 * 
	 * @return the name/handle pair of the toggle command
	 */
	public static PropertyValue getToggleCommand(int barType) {
		PropertyValue pair = new PropertyValue();
		// The short command ids widen into the int Handle field.
		switch (barType) {
		case RMTConstants.OBJECTBAR:
			pair.Name = "ObjectBarVisible";
			pair.Handle = RMTConstants.SID_TOGGLEOBJECTBAR;
			break;
		case RMTConstants.MENUBAR:
			pair.Name = "MenuBarVisible";
			pair.Handle = RMTConstants.SID_TOGGLEMENUBAR;
			break;
		case RMTConstants.MAINTOOLBAR:
			pair.Name = "ToolBarVisible";
			pair.Handle = RMTConstants.SID_TOGGLETOOLBAR;
			break;
		case RMTConstants.FUNCTIONBAR:
			pair.Name = "FunctionBarVisible";
			pair.Handle = RMTConstants.SID_TOGGLEFUNCTIONBAR;
			break;
		case RMTConstants.OPTIONBAR:
			pair.Name = "OptionBarVisible";
			pair.Handle = RMTConstants.SID_TOGGLEOPTIONBAR;
			break;
		case RMTConstants.FORMULABAR:
			pair.Name = "InputLineVisible";
			pair.Handle = RMTConstants.FID_TOGGLEINPUTLINE;
			break;
		case RMTConstants.PRESENTATIONBAR:
			pair.Name = "CommonTaskBarVisible";
			pair.Handle = RMTConstants.SID_TOGGLEPRESENTATIONBAR;
			break;
		case RMTConstants.STATUSBAR:
			pair.Name = "StatusBarVisible";
			pair.Handle = RMTConstants.SID_TOGGLESTATUSBAR;
			break;
		default:
			// An unknown type, TOOLBAR_NONE itself, or a combined value such as 3 all end here
			// with handle 0.
			pair.Handle = RMTConstants.TOOLBAR_NONE;
			break;
		}
		return pair;
	}

	/**
	 * Convenience method to shorten the runnable creation, providing a null
	 * check and a default device.
	 * 
	 * @param run
	 *            the <code>Runnable</code> to be executed
	 *            asynchronously.
	 */
	public static final void asyncRun(Runnable run) {
		// A null runnable fails the assertion before anything is queued.
		Assert.isNotNull(run);
		// asyncExec queues the runnable on the UI thread and returns at once. A default display is
		// created if none exists yet.
		Display.getDefault().asyncExec(run);
	}
	
	public static final void syncRun(Runnable run) {
		Assert.isNotNull(run);
		// syncExec blocks the caller until the runnable has run on the UI thread. When called from
		// the UI thread, it runs directly.
		Display.getDefault().syncExec(run);
	}
}
