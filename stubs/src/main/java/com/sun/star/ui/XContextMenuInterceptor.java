/* Stand-in for the office's UNO API (com.sun.star.ui.XContextMenuInterceptor): only the members this program calls. */
package com.sun.star.ui;

public interface XContextMenuInterceptor extends com.sun.star.uno.XInterface {
    ContextMenuInterceptorAction notifyContextMenuExecute(ContextMenuExecuteEvent aEvent);
}
