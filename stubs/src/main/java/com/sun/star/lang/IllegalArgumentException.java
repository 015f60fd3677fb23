/* Stand-in for the office's UNO API (com.sun.star.lang.IllegalArgumentException): the exception the program names. */
package com.sun.star.lang;

public class IllegalArgumentException extends com.sun.star.uno.Exception {
    public IllegalArgumentException() {
        super();
    }

    public IllegalArgumentException(String message) {
        super(message);
    }
}
