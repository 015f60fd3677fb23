/* Stand-in for the office's UNO API (com.sun.star.style.XStyleFamiliesSupplier): only the members this program calls. */
package com.sun.star.style;

import com.sun.star.container.XNameAccess;

public interface XStyleFamiliesSupplier extends com.sun.star.uno.XInterface {
    XNameAccess getStyleFamilies();
}
