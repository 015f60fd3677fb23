/* Stand-in for the office's UNO API (com.sun.star.container.XEnumerationAccess): only the members this program calls. */
package com.sun.star.container;

public interface XEnumerationAccess extends XElementAccess {
    XEnumeration createEnumeration();
}
