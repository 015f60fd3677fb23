/* Stand-in for the office's UNO API (com.sun.star.view.XSelectionChangeListener): UNO's selection listener, for the listener the program registers on the controller. */
package com.sun.star.view;

import com.sun.star.lang.EventObject;

public interface XSelectionChangeListener extends com.sun.star.lang.XEventListener {
    void selectionChanged(EventObject aEvent);
}
