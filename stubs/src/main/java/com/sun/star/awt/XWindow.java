/* Stand-in for the office's UNO API (com.sun.star.awt.XWindow): a type this program names; it calls no member of it. */
package com.sun.star.awt;

public interface XWindow extends com.sun.star.uno.XInterface {
}
