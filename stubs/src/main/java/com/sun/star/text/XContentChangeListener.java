/* Stand-in for the office's UNO API (com.sun.star.text.XContentChangeListener): an RMT addition; the method the program's listener implements. */
package com.sun.star.text;

public interface XContentChangeListener extends com.sun.star.lang.XEventListener {
    void contentChanged(ContentChangeEvent event);
}
