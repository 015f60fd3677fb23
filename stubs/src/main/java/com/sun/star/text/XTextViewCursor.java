/* Stand-in for the office's UNO API (com.sun.star.text.XTextViewCursor): the program calls only what it inherits from XTextCursor. */
package com.sun.star.text;

public interface XTextViewCursor extends XTextCursor {
}
