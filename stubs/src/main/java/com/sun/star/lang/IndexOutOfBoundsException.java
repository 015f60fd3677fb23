/* Stand-in for the office's UNO API (com.sun.star.lang.IndexOutOfBoundsException): the exception the program names. */
package com.sun.star.lang;

public class IndexOutOfBoundsException extends com.sun.star.uno.Exception {
    public IndexOutOfBoundsException() {
        super();
    }

    public IndexOutOfBoundsException(String message) {
        super(message);
    }
}
