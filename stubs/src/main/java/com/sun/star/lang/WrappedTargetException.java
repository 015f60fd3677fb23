/* Stand-in for the office's UNO API (com.sun.star.lang.WrappedTargetException): the exception the program names. */
package com.sun.star.lang;

public class WrappedTargetException extends com.sun.star.uno.Exception {
    public WrappedTargetException() {
        super();
    }

    public WrappedTargetException(String message) {
        super(message);
    }
}
