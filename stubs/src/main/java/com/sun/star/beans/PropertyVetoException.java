/* Stand-in for the office's UNO API (com.sun.star.beans.PropertyVetoException): the exception the program names. */
package com.sun.star.beans;

public class PropertyVetoException extends com.sun.star.uno.Exception {
    public PropertyVetoException() {
        super();
    }

    public PropertyVetoException(String message) {
        super(message);
    }
}
