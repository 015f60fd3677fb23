/* Stand-in for the office's UNO API (com.sun.star.container.XIndexReplace): only the members this program calls. */
package com.sun.star.container;

import com.sun.star.lang.IllegalArgumentException;
import com.sun.star.lang.IndexOutOfBoundsException;
import com.sun.star.lang.WrappedTargetException;

public interface XIndexReplace extends XIndexAccess {
    void replaceByIndex(int Index, Object Element) throws IllegalArgumentException,
            IndexOutOfBoundsException, WrappedTargetException;
}
