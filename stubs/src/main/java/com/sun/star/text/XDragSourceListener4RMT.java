/* Stand-in for the office's UNO API (com.sun.star.text.XDragSourceListener4RMT): an RMT addition; the method the program's listener implements. */
package com.sun.star.text;

public interface XDragSourceListener4RMT extends com.sun.star.lang.XEventListener {
    void dragStart(DragSourceEvent4RMT event);
}
