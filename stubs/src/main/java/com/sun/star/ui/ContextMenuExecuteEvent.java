/* Stand-in for the office's UNO API (com.sun.star.ui.ContextMenuExecuteEvent): only the fields this program reads. */
package com.sun.star.ui;

import com.sun.star.awt.Point;

public class ContextMenuExecuteEvent {
    /** Where the menu is to open, relative to the office window. */
    public Point ExecutePosition = new Point();

    public ContextMenuExecuteEvent() {
    }
}
