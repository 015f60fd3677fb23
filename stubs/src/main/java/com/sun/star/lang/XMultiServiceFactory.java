/* Stand-in for the office's UNO API (com.sun.star.lang.XMultiServiceFactory): only the members this program calls. */
package com.sun.star.lang;

public interface XMultiServiceFactory extends com.sun.star.uno.XInterface {
    Object createInstance(String aServiceSpecifier) throws com.sun.star.uno.Exception;
}
