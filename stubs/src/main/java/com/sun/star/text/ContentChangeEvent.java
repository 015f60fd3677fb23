/* Stand-in for the office's UNO API (com.sun.star.text.ContentChangeEvent, an RMT addition): the fields this program reads. */
package com.sun.star.text;

public class ContentChangeEvent {
    /** The name of the section (statement) the change happened in; "" outside any. */
    public String StatementID = "";

    public ContentChangeType ChangeType = ContentChangeType.INSERT;

    public ContentChangeEvent() {
    }
}
