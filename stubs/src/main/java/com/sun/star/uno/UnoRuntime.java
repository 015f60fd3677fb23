/* Stand-in for the office's UNO API (com.sun.star.uno.UnoRuntime): only the members this program calls. */
package com.sun.star.uno;

public class UnoRuntime {
    private UnoRuntime() {
    }

    /**
     * Returns the object itself when it implements the requested interface, else null
     * (null in, null out). The stand-in office has no remote bridge, so no proxy is made.
     */
    public static Object queryInterface(Class<?> type, Object obj) {
        if (obj == null || type == null) {
            return null;
        }
        return type.isInstance(obj) ? obj : null;
    }

    /**
     * The office variant's call that releases a UNO proxy. Without a remote bridge there is
     * nothing to release, so it does nothing; it exists because the program calls it.
     */
    public static void disopeproxy(Object obj) {
    }
}
