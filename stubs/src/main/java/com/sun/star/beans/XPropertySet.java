/* Stand-in for the office's UNO API (com.sun.star.beans.XPropertySet): only the members this program calls. */
package com.sun.star.beans;

import com.sun.star.lang.IllegalArgumentException;
import com.sun.star.lang.WrappedTargetException;

public interface XPropertySet extends com.sun.star.uno.XInterface {
    XPropertySetInfo getPropertySetInfo();

    void setPropertyValue(String aPropertyName, Object aValue) throws UnknownPropertyException,
            PropertyVetoException, IllegalArgumentException, WrappedTargetException;

    Object getPropertyValue(String PropertyName) throws UnknownPropertyException,
            WrappedTargetException;
}
