/* Stand-in for the office's UNO API (com.sun.star.frame.XDispatch): only the members this program calls. */
package com.sun.star.frame;

import com.sun.star.beans.PropertyValue;
import com.sun.star.util.URL;

public interface XDispatch extends com.sun.star.uno.XInterface {
    void dispatch(URL URL, PropertyValue[] Arguments);
}
