/* Stand-in for the office's UNO API (com.sun.star.frame.XController): a type this program names; it calls no member of it. */
package com.sun.star.frame;

public interface XController extends com.sun.star.uno.XInterface {
}
