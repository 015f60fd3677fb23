/* Stand-in for the office's UNO API (com.sun.star.lang.XServiceInfo): only the members this program calls. */
package com.sun.star.lang;

public interface XServiceInfo extends com.sun.star.uno.XInterface {
    boolean supportsService(String ServiceName);
}
