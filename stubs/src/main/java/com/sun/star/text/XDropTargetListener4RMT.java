/* Stand-in for the office's UNO API (com.sun.star.text.XDropTargetListener4RMT): an RMT addition; the methods the program's listener implements. */
package com.sun.star.text;

public interface XDropTargetListener4RMT extends com.sun.star.lang.XEventListener {
    void drop(DropTargetEvent4RMT event);

    void dragOver(DropTargetEvent4RMT event);
}
