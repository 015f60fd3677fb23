/* Stand-in for the office's UNO API (com.sun.star.lang.XEventListener): the base of every UNO listener. */
package com.sun.star.lang;

public interface XEventListener extends com.sun.star.uno.XInterface {
    void disposing(EventObject Source);
}
