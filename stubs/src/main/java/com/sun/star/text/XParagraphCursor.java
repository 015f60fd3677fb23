/* Stand-in for the office's UNO API (com.sun.star.text.XParagraphCursor): only the members this program calls. */
package com.sun.star.text;

public interface XParagraphCursor extends XTextCursor {
    boolean gotoNextParagraph(boolean bExpand);
}
