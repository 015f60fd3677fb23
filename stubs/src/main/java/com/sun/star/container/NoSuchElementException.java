/* Stand-in for the office's UNO API (com.sun.star.container.NoSuchElementException): the exception the program names. */
package com.sun.star.container;

public class NoSuchElementException extends com.sun.star.uno.Exception {
    public NoSuchElementException() {
        super();
    }

    public NoSuchElementException(String message) {
        super(message);
    }
}
