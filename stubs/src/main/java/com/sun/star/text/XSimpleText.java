/* Stand-in for the office's UNO API (com.sun.star.text.XSimpleText): only the members this program calls. */
package com.sun.star.text;

public interface XSimpleText extends XTextRange {
    XTextCursor createTextCursor();

    XTextCursor createTextCursorByRange(XTextRange aTextPosition);

    void insertString(XTextRange xRange, String aString, boolean bAbsorb);
}
