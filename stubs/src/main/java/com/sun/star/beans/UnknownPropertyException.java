/* Stand-in for the office's UNO API (com.sun.star.beans.UnknownPropertyException): the exception the program names. */
package com.sun.star.beans;

public class UnknownPropertyException extends com.sun.star.uno.Exception {
    public UnknownPropertyException() {
        super();
    }

    public UnknownPropertyException(String message) {
        super(message);
    }
}
