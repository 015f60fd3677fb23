/* Stand-in for the office's UNO API (com.sun.star.beans.XPropertySetInfo): only the members this program calls. */
package com.sun.star.beans;

public interface XPropertySetInfo extends com.sun.star.uno.XInterface {
    Property[] getProperties();
}
