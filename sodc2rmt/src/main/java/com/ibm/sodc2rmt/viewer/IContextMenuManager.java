package com.ibm.sodc2rmt.viewer;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;

/**
 * The viewer's context menu. The viewer registers it on its document handler; a right-click in
 * the office then shows its items.
 */
public interface IContextMenuManager {
	public void register(IDocumentHandler handler);

	public String getId();

	public void add(IAction action);

	public void add(IContributionItem item);

	public void insertAfter(String id, IAction action);

	public void insertAfter(String id, IContributionItem item);

	public void insertBefore(String id, IAction action);

	public void insertBefore(String id, IContributionItem item);

	public void addContextMenuListener(IContextMenuListener listener);

	public void removeContextMenuListener(IContextMenuListener listener);

	public void setRemoveAllWhenShown(boolean removeAll);

	public void dispose();
}
