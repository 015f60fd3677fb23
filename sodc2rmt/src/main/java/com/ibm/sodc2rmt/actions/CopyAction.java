package com.ibm.sodc2rmt.actions;

import com.ibm.sodc2rmt.viewer.IRMTDocumentViewer;

/**
 * Global action Copy. 
 *
 */
public class CopyAction extends GlobalAction {

	/**
	 * Constructor of CopyAction
	 * @param viewer RMT viewer
	 */
	public CopyAction(IRMTDocumentViewer viewer) {
		super(viewer);
	}

	/**
	 * Execute of the Copy action.
	 */
	public void run() {		
		// The copy is carried out by SODC through the viewer's command. This action adds no logic
		// of its own.
		getViewer().executeSodcCommand("com.ibm.rcp.ui.editmenu.copy");
	}
}
