package com.ibm.sodc2rmt.actions;

import com.ibm.sodc2rmt.viewer.IRMTDocumentViewer;

/**
 * Global Action Paste
 *
 */
public class PasteAction extends GlobalAction {

	/**
	 * Constructor of PasteAction
	 * @param viewer RMT viewer
	 */
	public PasteAction(IRMTDocumentViewer viewer) {
		super(viewer);
	}

	/**
	 * Execute the Paste action
	 */
	public void run() {
		/* Turn on the paste enabled flag to wait for SODC send a paste event */
		getViewer().setPasteEventEnabled(true);
		// The flag has to be on before this command runs, because the paste event it waits for
		// comes from this command.
		getViewer().executeSodcCommand("com.ibm.rcp.ui.editmenu.paste");
	}
}
