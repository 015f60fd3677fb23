/* Stand-in for the office's UNO API (com.sun.star.text.XTextViewCursorSupplier): only the members this program calls. */
package com.sun.star.text;

public interface XTextViewCursorSupplier extends com.sun.star.uno.XInterface {
    XTextViewCursor getViewCursor();
}
