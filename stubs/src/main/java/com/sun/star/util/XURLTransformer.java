/* Stand-in for the office's UNO API (com.sun.star.util.XURLTransformer): only the members this program calls. */
package com.sun.star.util;

public interface XURLTransformer extends com.sun.star.uno.XInterface {
    boolean parseStrict(URL[] aURL);

    boolean parseSmart(URL[] aURL, String sSmartProtocol);
}
