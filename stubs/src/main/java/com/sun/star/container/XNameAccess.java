/* Stand-in for the office's UNO API (com.sun.star.container.XNameAccess): only the members this program calls. */
package com.sun.star.container;

import com.sun.star.lang.WrappedTargetException;

public interface XNameAccess extends XElementAccess {
    Object getByName(String aName) throws NoSuchElementException, WrappedTargetException;

    String[] getElementNames();

    boolean hasByName(String aName);
}
