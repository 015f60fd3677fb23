/* Stand-in for the office's UNO API (com.sun.star.view.XSelectionSupplier): the members this program calls, and UNO's selection-change-listener pair it registers with. */
package com.sun.star.view;

import com.sun.star.lang.IllegalArgumentException;

public interface XSelectionSupplier extends com.sun.star.uno.XInterface {
    boolean select(Object xSelection) throws IllegalArgumentException;

    Object getSelection();

    void addSelectionChangeListener(XSelectionChangeListener xListener);

    void removeSelectionChangeListener(XSelectionChangeListener xListener);
}
