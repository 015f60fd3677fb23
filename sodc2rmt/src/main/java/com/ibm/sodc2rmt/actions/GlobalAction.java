package com.ibm.sodc2rmt.actions;

import com.ibm.sodc2rmt.viewer.IRMTDocumentViewer;

import org.eclipse.jface.action.Action;

/**
 * An action that works on the viewer it was created for.
 */
public class GlobalAction extends Action {

	private IRMTDocumentViewer viewer;

	public GlobalAction(IRMTDocumentViewer viewer) {
		this.viewer = viewer;
	}

	public IRMTDocumentViewer getViewer() {
		return viewer;
	}
}
