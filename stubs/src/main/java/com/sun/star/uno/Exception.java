/* Stand-in for the office's UNO API (com.sun.star.uno.Exception): the base of UNO's checked exceptions. */
package com.sun.star.uno;

public class Exception extends java.lang.Exception {
    public Exception() {
        super();
    }

    public Exception(String message) {
        super(message);
    }
}
