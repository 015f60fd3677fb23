package com.ibm.sodc2rmt.viewer;

/**
 * Runs before the viewer's context menu shows, so items can be added to the manager.
 */
public interface IContextMenuListener {
	public void menuAboutToShown(IContextMenuManager manager);
}
