/* Stand-in for the office's UNO API (com.sun.star.container.XEnumeration): only the members this program calls. */
package com.sun.star.container;

import com.sun.star.lang.WrappedTargetException;

public interface XEnumeration extends com.sun.star.uno.XInterface {
    boolean hasMoreElements();

    Object nextElement() throws NoSuchElementException, WrappedTargetException;
}
