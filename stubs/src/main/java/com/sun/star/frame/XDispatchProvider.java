/* Stand-in for the office's UNO API (com.sun.star.frame.XDispatchProvider): only the members this program calls. */
package com.sun.star.frame;

import com.sun.star.util.URL;

public interface XDispatchProvider extends com.sun.star.uno.XInterface {
    XDispatch queryDispatch(URL URL, String TargetFrameName, int SearchFlags);
}
