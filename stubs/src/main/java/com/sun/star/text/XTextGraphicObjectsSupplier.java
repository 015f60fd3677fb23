/* Stand-in for the office's UNO API (com.sun.star.text.XTextGraphicObjectsSupplier): only the members this program calls. */
package com.sun.star.text;

import com.sun.star.container.XNameAccess;

public interface XTextGraphicObjectsSupplier extends com.sun.star.uno.XInterface {
    XNameAccess getGraphicObjects();
}
