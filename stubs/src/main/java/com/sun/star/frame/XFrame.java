/* Stand-in for the office's UNO API (com.sun.star.frame.XFrame): only the members this program calls. */
package com.sun.star.frame;

import com.sun.star.awt.XWindow;

public interface XFrame extends com.sun.star.uno.XInterface {
    void activate();

    XWindow getContainerWindow();

    XController getController();
}
