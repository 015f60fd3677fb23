/* Stand-in for the office's UNO API (com.sun.star.uno.XInterface): the empty base of every UNO interface. */
package com.sun.star.uno;

public interface XInterface {
}
