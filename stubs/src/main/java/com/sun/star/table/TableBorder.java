/* Stand-in for the office's UNO API (com.sun.star.table.TableBorder): only the fields this program uses. */
package com.sun.star.table;

/**
 * Unlike the UNO TableBorder struct, this stub has no Distance or IsDistanceValid field.
 */
public class TableBorder {
    public BorderLine TopLine = new BorderLine();

    public boolean IsTopLineValid;

    public BorderLine BottomLine = new BorderLine();

    public boolean IsBottomLineValid;

    public BorderLine LeftLine = new BorderLine();

    public boolean IsLeftLineValid;

    public BorderLine RightLine = new BorderLine();

    public boolean IsRightLineValid;

    public BorderLine HorizontalLine = new BorderLine();

    public boolean IsHorizontalLineValid;

    public BorderLine VerticalLine = new BorderLine();

    public boolean IsVerticalLineValid;

    public TableBorder() {
    }
}
