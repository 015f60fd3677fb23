/* Stand-in for the office's UNO API (com.sun.star.util.XReplaceDescriptor): only the members this program calls. */
package com.sun.star.util;

public interface XReplaceDescriptor extends XSearchDescriptor {
    void setReplaceString(String aString);
}
