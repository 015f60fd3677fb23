/*
 * Shows a JFace popup menu for a document view when the office reports a context-menu request.
 * register stores the document handler and hooks a UNO interceptor into the current desktop
 * frame's controller. On each request the interceptor records the position and queues two
 * runnables on the SWT display thread: the first lets every IContextMenuListener add items, the
 * second builds a new MenuManager on the active workbench shell, copies the stored items into it
 * and shows it at the recorded point. Items live in an ordered list filled through add,
 * insertBefore and insertAfter, and dispose releases the interceptor and the menu.
 */
package com.ibm.sodc2rmt.viewer.impl;

import com.ibm.sodc2rmt.viewer.IContextMenuListener;
import com.ibm.sodc2rmt.viewer.IContextMenuManager;
import com.ibm.sodc2rmt.viewer.IDocumentHandler;
import com.ibm.superodc.internal.core.SODCServiceConnection;
import com.sun.star.awt.Point;
import com.sun.star.frame.XController;
import com.sun.star.frame.XDesktop;
import com.sun.star.frame.XFrame;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.ui.ContextMenuExecuteEvent;
import com.sun.star.ui.ContextMenuInterceptorAction;
import com.sun.star.ui.XContextMenuInterception;
import com.sun.star.ui.XContextMenuInterceptor;
import com.sun.star.uno.UnoRuntime;

import java.util.List;
import java.util.Vector;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * 右键菜单管理器,用于当右击事件发生时，获取相关菜单,管理右键菜单项以及右键菜单的
 * 注册工作等等。
 */
public class ContextMenuManager implements IContextMenuManager
{
    private           String                id;
    /**
     * Contribution items in menu order; fillMenu copies them in this order, and insertBefore and
     * insertAfter place new items relative to an existing item's id.
     */
    private           List                  items                  = new Vector();
    private           List                  listeners              = new Vector();
    private           String                text                   = null;
    /**
     * Position from the office's last context-menu event, relative to the viewer control; it stays
     * at 0,0 until the first event arrives.
     */
    private           Point                 menuLocation           = new Point(
            0,
            0);
    /**
     * Both UNO references are kept so dispose can release the same interceptor from the same
     * controller it was registered on.
     */
    private           XContextMenuInterceptor xContextMenuInterceptor = null;
    private           XContextMenuInterception xContextMenuInterception = null;
    private           boolean               removeAll              = false;
    private           MenuManager           mgr                    = null;
    private           IMenuListener         menuListener           = null;
    /**
     * Set by register; internalCreateMenuManager needs it to reach the viewer control, and the
     * interceptor exists only after register, so menus are never built before it is set.
     */
    private           IDocumentHandler      handler                = null;

    public ContextMenuManager()
    {
    }

    /* (non-Javadoc)
     * 添加一个菜单项
     * @see org.eclipse.jface.action.IMenuManager#add(org.eclipse.jface.action.IAction)
     */
    public void add(IAction action)
    {
        if (action == null)
            return;
        add(new ActionContributionItem(action));
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.action.IMenuManager#add(org.eclipse.jface.action.IContributionItem)
     */
    public void add(IContributionItem item)
    {
        if (item == null)
            return;
        items.add(item);
    }

    /* (non-Javadoc)
     * @see com.ibm.sodc2rmt.viewer.IContextMenuManager#getId()
     */
    public String getId()
    {
        return id;
    }

    public String getText()
    {
        return text;
    }

    /**
     * 初始化菜单，获取当前框架的右键菜单拦截接口，并注册拦截器
     */
    private void initializeMenu()
    {
    	try {
			// The frame is taken from the office desktop at registration time, so the interceptor
			// attaches to whichever frame is current then. With no current frame, no controller,
			// or a controller without interception, nothing is registered and no error is
			// reported.
			XMultiServiceFactory xServiceManager = SODCServiceConnection.getServiceFactory();
			XDesktop xDesktop = (XDesktop) UnoRuntime.queryInterface(XDesktop.class, xServiceManager.createInstance("com.sun.star.frame.Desktop"));
			XFrame xFrame = xDesktop.getCurrentFrame();
			if(xFrame!=null)
			{
				
				XController xController = xFrame.getController();
				if(xController!=null)
				{

					xContextMenuInterception =(XContextMenuInterception) UnoRuntime.queryInterface(XContextMenuInterception.class,
							xController);
					if(xContextMenuInterception!=null)
					{
						XContextMenuInterceptor xCI = new XContextMenuInterceptor(){

							public com.sun.star.ui.ContextMenuInterceptorAction notifyContextMenuExecute(
									ContextMenuExecuteEvent event) {
								// The SWT work is handed to the display thread with asyncExec, so
								// this callback returns at once without touching widgets.
								menuLocation = event.ExecutePosition;
								// Because update always returns false, this branch answers IGNORED
								// on every call; the JFace menu is shown by the queued runnables
								// instead.
								if(fireAboutToShown())
								{
									return ContextMenuInterceptorAction.EXECUTE_MODIFIED;
								}		
								return ContextMenuInterceptorAction.IGNORED;
							}};
						xContextMenuInterceptor = (XContextMenuInterceptor) 
						UnoRuntime.queryInterface(XContextMenuInterceptor.class,
								xCI);
						
						xContextMenuInterception.registerContextMenuInterceptor(xContextMenuInterceptor);
					}
				}
			}
		} catch (com.sun.star.uno.Exception e) {
			e.printStackTrace();
		}
    }

    private boolean fireAboutToShown()
    {
        // Both runnables go to the same display with asyncExec, which runs them in posting order,
        // so listeners add their items before internalCreateMenuManager copies the list.
        Display.getDefault().asyncExec(new Runnable()
                {
                    public void run()
                    {
                        // With removeAll set, the item list is emptied on every show, on the UI
                        // thread, so an earlier menu is filled before it is emptied. Listeners
                        // must add their items again in menuAboutToShown each time.
                        if (removeAll)
                        {
                            items.clear();
                        }
                        for (int i = 0; i < listeners.size(); i++)
                        {
                            ((IContextMenuListener) listeners.get(i))
                                    .menuAboutToShown(ContextMenuManager.this);
                        }

                    }
                });
        return update(true);
    }

    /**
     * The handler must be stored before the interceptor is registered, because the first
     * context-menu event already needs it to place the menu.
     */
    public void register(IDocumentHandler handler)
    {
        this.handler = handler;
        initializeMenu();
    }

    /**
     * Always returns false; the menu is built later on the display thread, not during this call.
     */
    public boolean update(boolean force)
    {
        boolean changed = false;
        createMenuManager(force);
        return changed;
    }

    protected void createMenuManager(boolean force)
    {
        Display.getDefault().asyncExec(new Runnable()
                {
                    public void run()
                    {
                        internalCreateMenuManager();
                    }
                });

    }

    /**
     * 获取相关信息，创建菜单管理器
     */
    private void internalCreateMenuManager()
    {
        // A new MenuManager is built on every show, parented to the active workbench window's
        // shell. That window must exist. The previous one is disposed first, which frees the
        // items to be filled into the new one.
        if (mgr != null)
            mgr.dispose();
        mgr = new MenuManager();
        org.eclipse.swt.widgets.Shell shell = PlatformUI.getWorkbench()
                .getActiveWorkbenchWindow().getShell();

        mgr.createContextMenu(shell);
        // With removeAll set, the items are added from a menuAboutToShow listener, which JFace
        // calls each time the menu opens after removing the old entries; otherwise they are added
        // once here.
        mgr.setRemoveAllWhenShown(removeAll);
        if (removeAll)
        {
            menuListener = new IMenuListener()
                    {
                        public void menuAboutToShow(IMenuManager manager)
                        {
                            fillMenu(mgr);
                        }
                    };
            mgr.addMenuListener(menuListener);
        }
        else
        {

            fillMenu(mgr);

        }

        // toDisplay turns the control-relative point into screen coordinates; for example (10, 20)
        // on a control whose top-left is at (300, 400) on screen becomes (310, 420).
        org.eclipse.swt.graphics.Point point = handler.getViewer()
                .getControl().toDisplay(menuLocation.X, menuLocation.Y);
        mgr.getMenu().setLocation(point.x, point.y);
        mgr.getMenu().setVisible(true);

    }

    /**
     * 填充菜单项
     *
     * @param manager 菜单管理器对象
     */
    private void fillMenu(MenuManager manager)
    {
        // The same IContributionItem objects are added to every new MenuManager; they are not
        // copied.
        for (int i = 0; i < items.size(); i++)
        {
            manager.add((IContributionItem) items.get(i));
        }
    }

    public void addContextMenuListener(IContextMenuListener listener)
    {
        // A null listener is ignored; a listener added twice is notified twice per show, since the
        // list keeps duplicates.
        if (listener == null)
            return;
        listeners.add(listener);
    }

    public void removeContextMenuListener(IContextMenuListener listener)
    {
        if (listener == null)
            return;
        listeners.remove(listener);
    }

    /* (non-Javadoc)
     * 在给定的菜单项之后插入菜单项
     * @see com.ibm.sodc2rmt.viewer.IContextMenuManager#insertAfter(java.lang.String, org.eclipse.jface.action.IAction)
     */
    public void insertAfter(String id, IAction action)
    {
        insertAfter(id, new ActionContributionItem(action));
    }

    /* (non-Javadoc)
     * 在给定的菜单项之后插入菜单项contribution
     * @see com.ibm.sodc2rmt.viewer.IContextMenuManager#insertAfter(java.lang.String, org.eclipse.jface.action.IContributionItem)
     */
    public void insertAfter(String id, IContributionItem item)
    {
        // Lookup is case-insensitive and takes the first item whose id matches; items without an
        // id never match. If none matches, IllegalArgumentException is thrown and the list is
        // unchanged. For items [a, b], insertAfter("B", x) gives [a, b, x].
        IContributionItem base = findItem(id);
        if (base == null)
        {
            throw new IllegalArgumentException("can not find item with " + id);
        }
        int index = items.indexOf(base);
        if (index >= 0)
        {
            items.add(index + 1, item);
        }
    }

    /**
     * 在List对象中查找到我们想要的IContributionItem对象
     *
     * @param id IContributionItem对象的id号
     * @return IContributionItem对象
     */
    protected IContributionItem findItem(String id)
    {
        for (int i = 0; i < items.size(); i++)
        {
            IContributionItem item = (IContributionItem) items.get(i);
            if (item.getId() != null && item.getId().equalsIgnoreCase(id))
            {
                return item;
            }
        }
        return null;
    }

    /* (non-Javadoc)
     * 在指定项之前插入项
     * @see com.ibm.sodc2rmt.viewer.IContextMenuManager#insertBefore(java.lang.String, org.eclipse.jface.action.IAction)
     */
    public void insertBefore(String id, IAction action)
    {
        insertBefore(id, new ActionContributionItem(action));
    }

    /* (non-Javadoc)
     * 在指定项之前插入项contribution
     * @see com.ibm.sodc2rmt.viewer.IContextMenuManager#insertBefore(java.lang.String, org.eclipse.jface.action.IContributionItem)
     */
    public void insertBefore(String id, IContributionItem item)
    {
        // Same lookup as insertAfter; for items [a, b], insertBefore("A", x) gives [x, a, b].
        IContributionItem base = findItem(id);
        if (base == null)
        {
            throw new IllegalArgumentException("can not find item with " + id);
        }
        int index = items.indexOf(base);
        if (index >= 0)
        {
            items.add(index, item);
        }
    }

    public void dispose()
    {
        // The interceptor is released first, so the office stops calling back before the item and
        // listener lists are emptied.
        if(xContextMenuInterception!=null)
            xContextMenuInterception.releaseContextMenuInterceptor(xContextMenuInterceptor);
        xContextMenuInterceptor = null;
        xContextMenuInterception = null;
        items.clear();
        listeners.clear();
        if(mgr!=null)
        {
            if(menuListener!=null)
                mgr.removeMenuListener(menuListener);
            mgr.dispose();
        }
        menuListener = null;
        mgr = null;
    }

    /* (non-Javadoc)
     * 设置是否移除所有的项
     * @see com.ibm.sodc2rmt.viewer.IContextMenuManager#setRemoveAllWhenShown(boolean)
     */
    public void setRemoveAllWhenShown(boolean removeAll)
    {
        // Read on the next show, both by the runnable that may clear the items and by
        // internalCreateMenuManager when it builds the new MenuManager.
        this.removeAll = removeAll;
    }
}
