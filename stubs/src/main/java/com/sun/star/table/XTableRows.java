/* Stand-in for the office's UNO API (com.sun.star.table.XTableRows): only the members this program calls. */
package com.sun.star.table;

import com.sun.star.container.XIndexAccess;

public interface XTableRows extends XIndexAccess {
    void removeByIndex(int nIndex, int nCount);
}
