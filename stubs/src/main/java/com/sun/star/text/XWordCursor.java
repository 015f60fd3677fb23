/* Stand-in for the office's UNO API (com.sun.star.text.XWordCursor): only the members this program calls. */
package com.sun.star.text;

public interface XWordCursor extends XTextCursor {
    boolean isStartOfWord();

    boolean isEndOfWord();

    boolean gotoEndOfWord(boolean bExpand);

    boolean gotoStartOfWord(boolean bExpand);
}
