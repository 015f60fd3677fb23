/* Stand-in for SuperODC (the host's office control): a viewer over an office control. */
package com.ibm.superodc.viewer;

import com.ibm.superodc.SuperODCControl;

import org.eclipse.swt.widgets.Control;

public interface IRichDocumentViewer {
    public Control getControl();

    public SuperODCControl getODCControl();

    public boolean setInput(Object input);

    public void dispose();
}
