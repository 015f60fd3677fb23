/* Stand-in for the office's UNO API (com.sun.star.text.XTextContent): only the members this program calls. */
package com.sun.star.text;

public interface XTextContent extends com.sun.star.uno.XInterface {
    XTextRange getAnchor();
}
