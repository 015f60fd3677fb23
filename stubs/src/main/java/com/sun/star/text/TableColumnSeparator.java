/* Stand-in for the office's UNO API (com.sun.star.text.TableColumnSeparator): only the fields this program uses. */
package com.sun.star.text;

public class TableColumnSeparator {
    public short Position;

    public TableColumnSeparator() {
    }
}
