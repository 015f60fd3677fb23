/* Stand-in for the office's UNO API (com.sun.star.text.XRmtStatusListener): an RMT addition; the method the program's listener implements. */
package com.sun.star.text;

public interface XRmtStatusListener extends com.sun.star.lang.XEventListener {
    void statusChanged(StateChangeEvent event);
}
