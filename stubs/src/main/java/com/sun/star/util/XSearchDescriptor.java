/* Stand-in for the office's UNO API (com.sun.star.util.XSearchDescriptor): only the members this program calls. */
package com.sun.star.util;

import com.sun.star.beans.XPropertySet;

public interface XSearchDescriptor extends XPropertySet {
    void setSearchString(String aString);
}
