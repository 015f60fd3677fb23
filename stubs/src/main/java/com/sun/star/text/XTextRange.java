/* Stand-in for the office's UNO API (com.sun.star.text.XTextRange): only the members this program calls. */
package com.sun.star.text;

public interface XTextRange extends com.sun.star.uno.XInterface {
    XText getText();

    XTextRange getStart();

    XTextRange getEnd();

    String getString();

    void setString(String aString);
}
