/* Stand-in for the office's UNO API (com.sun.star.text.StateChangeEvent, an RMT addition): the fields this program reads and writes. */
package com.sun.star.text;

public class StateChangeEvent {
    public String StatementID = "";

    public StateChangeType ChangeType = StateChangeType.FONTNAME;

    /** The new value: a String font name, a Float height, or a Boolean for bold, italic, underline. */
    public Object State;

    public StateChangeEvent() {
    }
}
