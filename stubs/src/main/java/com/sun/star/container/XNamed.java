/* Stand-in for the office's UNO API (com.sun.star.container.XNamed): only the members this program calls. */
package com.sun.star.container;

public interface XNamed extends com.sun.star.uno.XInterface {
    void setName(String aName);
}
