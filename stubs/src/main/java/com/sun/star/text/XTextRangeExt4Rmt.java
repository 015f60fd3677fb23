/* Stand-in for the office's UNO API (com.sun.star.text.XTextRangeExt4Rmt): an RMT addition; the members this program calls. */
package com.sun.star.text;

public interface XTextRangeExt4Rmt extends com.sun.star.uno.XInterface {
    /** The names of the sections (statements) the range touches. */
    String[] getStatementIDs();

    /** The range as HTML. */
    String getRichText();

    /** Replaces the range's content with the given HTML. */
    void setRichText(String html);
}
