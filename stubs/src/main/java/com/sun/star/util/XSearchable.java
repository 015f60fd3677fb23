/* Stand-in for the office's UNO API (com.sun.star.util.XSearchable): only the members this program calls. */
package com.sun.star.util;

import com.sun.star.container.XIndexAccess;

public interface XSearchable extends com.sun.star.uno.XInterface {
    XSearchDescriptor createSearchDescriptor();

    XIndexAccess findAll(XSearchDescriptor xDesc);

    Object findNext(Object xStartAt, XSearchDescriptor xDesc);
}
