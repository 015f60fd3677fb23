/* Stand-in for the office's UNO API (com.sun.star.awt.XExtendedToolkit): a type this program names; it calls no member of it. */
package com.sun.star.awt;

public interface XExtendedToolkit extends com.sun.star.uno.XInterface {
}
