/* Stand-in for the office's UNO API (com.sun.star.text.XTextTable): only the members this program calls (splitCell is, in UNO, XTextTableCursor's; the office variant has it on the table). */
package com.sun.star.text;

import com.sun.star.table.XCell;
import com.sun.star.table.XTableRows;

public interface XTextTable extends XTextContent {
    void initialize(int nRows, int nColumns);

    XTableRows getRows();

    XCell getCellByName(String aCellName);

    void splitCell(String aCellName, short nCount, boolean bHorizontal);
}
