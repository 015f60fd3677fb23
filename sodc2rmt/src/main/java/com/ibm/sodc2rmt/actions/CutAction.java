package com.ibm.sodc2rmt.actions;

import com.ibm.sodc2rmt.viewer.IRMTDocumentViewer;

/**
 * Global action Cut.
 *
 */
public class CutAction extends GlobalAction {

	/**
	 * Constructor of CutAction
	 * @param viewer RMT viewer
	 */
	public CutAction(IRMTDocumentViewer viewer) {
		super(viewer);
	}

	/**
	 * Execute of the Cut action
	 */
	public void run() {
		// As with Copy, SODC performs the cut when the viewer runs this command.
		getViewer().executeSodcCommand("com.ibm.rcp.ui.editmenu.cut");
	}
}
