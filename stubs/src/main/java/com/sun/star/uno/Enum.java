/* Stand-in for the office's UNO API (com.sun.star.uno.Enum): the base of UNO enums in their Java form. */
package com.sun.star.uno;

public abstract class Enum {
    private final int m_value;

    protected Enum(int value) {
        m_value = value;
    }

    public final int getValue() {
        return m_value;
    }
}
