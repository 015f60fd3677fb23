/* Stand-in for the office's UNO API (com.sun.star.container.XIndexAccess): only the members this program calls. */
package com.sun.star.container;

import com.sun.star.lang.IndexOutOfBoundsException;
import com.sun.star.lang.WrappedTargetException;

public interface XIndexAccess extends XElementAccess {
    int getCount();

    Object getByIndex(int Index) throws IndexOutOfBoundsException, WrappedTargetException;
}
