/* Stand-in for the office's UNO API (com.sun.star.util.XRefreshable): only the members this program calls. */
package com.sun.star.util;

public interface XRefreshable extends com.sun.star.uno.XInterface {
    void refresh();
}
