/* Stand-in for the office's UNO API (com.sun.star.text.XKeyListener4RMT): an RMT addition; the methods the program's listener implements. */
package com.sun.star.text;

import com.sun.star.awt.KeyEvent;

public interface XKeyListener4RMT extends com.sun.star.lang.XEventListener {
    /** Returns true when the key is consumed. */
    boolean keyPressed(KeyEvent event);

    /** Returns true when the key is consumed. */
    boolean keyReleased(KeyEvent event);
}
