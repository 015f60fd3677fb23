/*
 * Joins the rich document viewer with the JFace selection provider contract, and adds office
 * command execution, the document model, context-menu registration and a paste-event flag.
 */
package com.ibm.sodc2rmt.viewer;

import com.ibm.sodc2rmt.model.ISODCDocument;
import com.ibm.superodc.viewer.IRichDocumentViewer;
import com.sun.star.beans.PropertyValue;

import org.eclipse.jface.viewers.ISelectionProvider;

public interface IRMTDocumentViewer extends IRichDocumentViewer,ISelectionProvider {
	public void executeSodcCommand(String nodeID);

	public void executeSodcCommand(String nodeID, PropertyValue[] propertyValue);
	
	public ISODCDocument getSODCDocument();
	
	
	/**
	 * 此方法主要用于向RMTDocumentViewer中注册IContextMenuManager
	 * 完成RMTEditor右击事件的处理
	 */
    public void  registerContextMenu(IContextMenuManager manager);
    public void setPasteEventEnabled(boolean enabled);
    public boolean isPasteEventEnabled();
}
