/* Stand-in for the office's UNO API (com.sun.star.uno.RuntimeException): the base of UNO's unchecked exceptions. */
package com.sun.star.uno;

public class RuntimeException extends java.lang.RuntimeException {
    public RuntimeException() {
        super();
    }

    public RuntimeException(String message) {
        super(message);
    }
}
