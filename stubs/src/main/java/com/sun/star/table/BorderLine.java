/* Stand-in for the office's UNO API (com.sun.star.table.BorderLine): only the fields this program uses. */
package com.sun.star.table;

public class BorderLine {
    public short OuterLineWidth;

    public BorderLine() {
    }
}
