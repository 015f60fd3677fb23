/* Stand-in for the office's UNO API (com.sun.star.container.XElementAccess): only the members this program calls. */
package com.sun.star.container;

public interface XElementAccess extends com.sun.star.uno.XInterface {
    boolean hasElements();
}
