/*
 * Connects an office-backed rich document control to the rich-text editing layer. The constructor
 * runs init, which loads the command menu map from the plugin configuration and tracks the shell's
 * activation in RMTUtil.isDialogOpen. Each setInput creates a new DocumentHandler and
 * StyledDocument and prepares the view. Commands go through executeSodcCommand, which maps a node
 * id to a numeric office command. Selection is stored here and pushed to registered listeners.
 */
package com.ibm.sodc2rmt.viewer.impl;

import com.ibm.sodc2rmt.model.ISODCDocument;
import com.ibm.sodc2rmt.model.impl.StyledDocument;
import com.ibm.sodc2rmt.util.RMTUtil;
import com.ibm.sodc2rmt.viewer.IContextMenuManager;
import com.ibm.sodc2rmt.viewer.IDocumentHandler;
import com.ibm.sodc2rmt.viewer.IRMTDocumentViewer;
import com.ibm.superodc.SuperODCControl;
import com.ibm.superodc.SuperODCPlugin;
import com.ibm.superodc.internal.core.RemoteOfficeFrame;
import com.ibm.superodc.internal.core.Util;
import com.ibm.superodc.viewer.AbstractRichDocumentViewer;
import com.sun.star.beans.PropertyValue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;

public class RMTDocumentViewerImpl extends AbstractRichDocumentViewer
implements IRMTDocumentViewer {

    private SuperODCControl control = null;

    private IDocumentHandler handler = null;

    private ISODCDocument document = null;

    private List selectionListeners = new ArrayList();

    private ISelection selection = null;

    private ShellAdapter shellAdapter = null;

    public RMTDocumentViewerImpl(Composite parent, IWorkbenchPart part) {
        super(parent, part);
        init();


    }

    protected RemoteOfficeFrame getOfficeFrame() {
        return control.getOfficeFrame();
    }

    public void executeSodcCommand(String nodeID) {
        // The node id must be a key of the menu map whose value is a short in decimal text; for an
        // id not in the map Short.parseShort(null) throws NumberFormatException. Focus returns to
        // the control after the command.
        short menuId = Short.parseShort((String) Util.getMenuMap().get(
                nodeID));
        getOfficeFrame().executeCommand(menuId);
        control.setFocus();
    }

    public void executeSodcCommand(String nodeID, PropertyValue[] propertyValue) {

        short menuId = Short.parseShort((String) Util.getMenuMap().get(
                nodeID));
        getOfficeFrame().executeCommand(menuId, propertyValue);
        control.setFocus();

    }

    public int getFilterType() {

        return 2;
    }

    protected void init() {
        control = (SuperODCControl) getControl();

        // The menu map is rebuilt from the configuration file whenever a viewer is created, before
        // any executeSodcCommand call can use it.
        Util.buildMenuMap(SuperODCPlugin.getMenuConfigFilePath());
        shellAdapter = new ShellAdapter()
                {
                    public void shellActivated(ShellEvent e) {
                        // The flag is static and shared by all viewers: it becomes true when this
                        // shell loses activation and false when it is activated again.
                        RMTUtil.isDialogOpen = false;
                    }

                    public void shellDeactivated(ShellEvent e) {
                        RMTUtil.isDialogOpen = true;
                    }
                };
        control.getShell().addShellListener(shellAdapter);

        // The shell listener is removed when the control is disposed, so the shared flag stops
        // following this shell once the viewer is gone.
        control.addDisposeListener(new DisposeListener()
                {
                    public void widgetDisposed(DisposeEvent e)
                    {
                        control.getShell().removeShellListener(shellAdapter);
                    }});
    }

    protected IDocumentHandler createDocumentHandler() {
        return new DocumentHandler(this);
    }

    public boolean setInput(Object input) {
        // super.setInput runs first and its result is returned, but a new handler and document are
        // made and the view initialized whatever it returned; the previous ones are simply
        // replaced.
        boolean b = super.setInput(input);
        handler = createDocumentHandler();
        document = createDocument(handler);
        initDocumentView();
        return b;
    }

    protected IDocumentHandler getHandler() {
        return handler;
    }

    protected void initDocumentView() {
        control.getOfficeFrame().toggleBrowseView(true);
        handler.disableAllBars();
        // 仅在第一次初始化文档视图时执行
        if(shieldShadingInitialized==null)
        {
        	// The marker is static, so the SetShieldShading pair runs once for the loaded class,
        	// for the first viewer that gets input, not once per viewer.
        	shieldShadingInitialized=new Object();
        	executeSodcCommand("SetShieldShading");
        	executeSodcCommand("SetShieldShading");
        }
        
    }

    protected ISODCDocument createDocument(IDocumentHandler handler) {
        return new StyledDocument(handler);
    }

    public ISODCDocument getSODCDocument() {
        return document;
    }

    public void addSelectionChangedListener(ISelectionChangedListener listener) {
        selectionListeners.add(listener);

    }

    public ISelection getSelection() {
        return selection;
    }

    public void removeSelectionChangedListener(
            ISelectionChangedListener listener) {
        selectionListeners.remove(listener);
    }

    public void setSelection(ISelection selection) {
        this.selection = selection;
        // The selection is stored before listeners run, so getSelection inside a listener sees the
        // new value; listeners are called synchronously in registration order.
        SelectionChangedEvent event = new SelectionChangedEvent(this, selection);
        for (int i = 0; i < selectionListeners.size(); i++) {
            ((ISelectionChangedListener) selectionListeners.get(i))
            .selectionChanged(event);
        }
    }


    public void registerContextMenu(IContextMenuManager manager)
    {
        // Before setInput the handler is null, and the manager then stores null.
        manager.register(getHandler());
    }
    private boolean enabled=false;
    public void setPasteEventEnabled(boolean enabled)
    {
    	this.enabled=enabled;
    }
    public boolean isPasteEventEnabled()
    {
    	return enabled;
    }
    
    /**
     * super.dispose runs before the handler, if setInput made one, is disposed. The fields are
     * then nulled, so later calls fail rather than reaching the office.
     */
    public void dispose() {
        super.dispose();

        if (handler != null)
            handler.dispose();
        this.control=null;
        handler = null;
        document = null;
        selection=null;
        shellAdapter = null;
    }
    
    private static Object shieldShadingInitialized=null;
    
}
