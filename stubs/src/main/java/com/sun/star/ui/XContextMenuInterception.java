/* Stand-in for the office's UNO API (com.sun.star.ui.XContextMenuInterception): only the members this program calls. */
package com.sun.star.ui;

public interface XContextMenuInterception extends com.sun.star.uno.XInterface {
    void registerContextMenuInterceptor(XContextMenuInterceptor Interceptor);

    void releaseContextMenuInterceptor(XContextMenuInterceptor Interceptor);
}
