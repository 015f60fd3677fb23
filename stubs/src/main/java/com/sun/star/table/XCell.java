/* Stand-in for the office's UNO API (com.sun.star.table.XCell): a type this program names; it calls no member of it. */
package com.sun.star.table;

public interface XCell extends com.sun.star.uno.XInterface {
}
