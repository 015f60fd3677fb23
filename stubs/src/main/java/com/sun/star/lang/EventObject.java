/* Stand-in for the office's UNO API (com.sun.star.lang.EventObject): the base struct of UNO events. */
package com.sun.star.lang;

public class EventObject {
    public Object Source;

    public EventObject() {
    }
}
