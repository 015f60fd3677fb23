/* Stand-in for the office's UNO API (com.sun.star.text.XTextCursor): only the members this program calls. */
package com.sun.star.text;

public interface XTextCursor extends XTextRange {
    boolean goLeft(short nCount, boolean bExpand);

    boolean goRight(short nCount, boolean bExpand);

    void gotoRange(XTextRange xRange, boolean bExpand);
}
