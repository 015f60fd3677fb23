/* Stand-in for the office's UNO API (com.sun.star.lang.DisposedException): the exception the program names. */
package com.sun.star.lang;

public class DisposedException extends com.sun.star.uno.RuntimeException {
    public DisposedException() {
        super();
    }

    public DisposedException(String message) {
        super(message);
    }
}
