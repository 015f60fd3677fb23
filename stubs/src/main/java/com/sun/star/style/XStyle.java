/* Stand-in for the office's UNO API (com.sun.star.style.XStyle): a type this program names; it calls no member of it. */
package com.sun.star.style;

public interface XStyle extends com.sun.star.uno.XInterface {
}
