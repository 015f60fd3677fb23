/* Stand-in for the office's UNO API (com.sun.star.frame.XDesktop): only the members this program calls. */
package com.sun.star.frame;

public interface XDesktop extends com.sun.star.uno.XInterface {
    XFrame getCurrentFrame();
}
