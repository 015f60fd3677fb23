/*
 * Builds the PropertyValue used to toggle one editor bar, and runs Runnables on the SWT display
 * thread. getToggleCommand maps a single RMTConstants bar flag to a property name and its command
 * handle.
 */
package com.ibm.sodc2rmt.util;

import com.sun.star.beans.PropertyValue;

import org.eclipse.jface.util.Assert;
import org.eclipse.swt.widgets.Display;

public class RMTUtil {
	
	/**
	 * Public mutable flag shared through the class; nothing in this class reads or writes it.
	 */
	public static boolean isDialogOpen = false; 
	
	public static PropertyValue getToggleCommand(int toggleWindow) 
	{
        PropertyValue toggle = new PropertyValue();     
        
        // Only a single flag matches a case; a combined mask such as MENUBAR | STATUSBAR (0x81)
        // falls to default.
        switch(toggleWindow)
        {
        case RMTConstants.MENUBAR:
            toggle.Name = "MenuBarVisible";
            toggle.Handle = RMTConstants.SID_TOGGLEMENUBAR;
            break;
        case RMTConstants.MAINTOOLBAR:
            toggle.Name = "ToolBarVisible";
            toggle.Handle = RMTConstants.SID_TOGGLETOOLBAR;
            break;
        case RMTConstants.FUNCTIONBAR:
            toggle.Name = "FunctionBarVisible";
            toggle.Handle = RMTConstants.SID_TOGGLEFUNCTIONBAR;
            break;
        case RMTConstants.OBJECTBAR:
            toggle.Name = "ObjectBarVisible";
            toggle.Handle = RMTConstants.SID_TOGGLEOBJECTBAR;
            break;
        case RMTConstants.OPTIONBAR:
            toggle.Name = "OptionBarVisible";
            toggle.Handle = RMTConstants.SID_TOGGLEOPTIONBAR;
            break;
        case RMTConstants.FORMULABAR:
            toggle.Name = "InputLineVisible";
            toggle.Handle = RMTConstants.FID_TOGGLEINPUTLINE;
            break;
        case RMTConstants.PRESENTATIONBAR:
            toggle.Name = "CommonTaskBarVisible";
            toggle.Handle = RMTConstants.SID_TOGGLEPRESENTATIONBAR;
            break;
        case RMTConstants.STATUSBAR:
            toggle.Name = "StatusBarVisible";
            toggle.Handle = RMTConstants.SID_TOGGLESTATUSBAR;
            break;
        default:
            // For an unmatched value the handle is 0 and Name is left as constructed, so callers
            // can check the handle.
            toggle.Handle = 0;
            break;
        }        
        return toggle;
    }
	
	
	  /**
     * Executes a <code>Runnable</code> asynchronously on the display thread.
     */
    public static final void asyncRun(Runnable runnable) {
        // A null Runnable fails the assertion before anything is queued.
        Assert.isNotNull(runnable);
        // Returns at once; the runnable runs later on the UI thread.
        Display.getDefault().asyncExec(runnable);
    }
    
    
    /**
     * Executes a <code>Runnable</code> synchronously on the display thread.
     */
    public static final void syncRun(Runnable runnable) {
        Assert.isNotNull(runnable);
        // Blocks the caller until the runnable has finished on the UI thread.
        Display.getDefault().syncExec(runnable);
    }
	
}
