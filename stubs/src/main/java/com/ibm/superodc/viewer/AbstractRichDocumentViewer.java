/* Stand-in for SuperODC (the host's office control): the viewer base that makes the control. */
package com.ibm.superodc.viewer;

import com.ibm.superodc.SuperODCControl;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPart;

public abstract class AbstractRichDocumentViewer implements IRichDocumentViewer {

    private final SuperODCControl control;

    public AbstractRichDocumentViewer(Composite parent, IWorkbenchPart part) {
        control = new SuperODCControl(parent, SWT.NONE);
    }

    public Control getControl() {
        return control;
    }

    public SuperODCControl getODCControl() {
        return control;
    }

    /** Opens a new empty document, or loads one from an InputStream. */
    public boolean setInput(Object input) {
        try {
            if (input instanceof InputStream) {
                control.getRichDocument().loaddocument((InputStream) input, "");
            } else {
                control.getOfficeFrame().open();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void dispose() {
        control.dispose();
    }
}
