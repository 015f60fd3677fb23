/* Stand-in for SuperODC (the host's office control): an SWT composite holding one office frame. */
package com.ibm.superodc;

import com.ibm.superodc.internal.core.RemoteOfficeFrame;
import com.ibm.superodc.internal.office.ODocument;
import com.ibm.superodc.internal.office.Office;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.swt.widgets.Composite;

public class SuperODCControl extends Composite {

    private final RemoteOfficeFrame frame;

    public SuperODCControl(Composite parent, int style) {
        super(parent, style);
        frame = new RemoteOfficeFrame(Office.get().newFrame());
    }

    public RemoteOfficeFrame getOfficeFrame() {
        return frame;
    }

    public RichDocument getRichDocument() {
        return new RichDocument();
    }

    /** The document shown in the control. */
    public class RichDocument {
        public void loaddocument(InputStream in, String filter) throws IOException {
            frame.load(in);
        }

        /** There is no printer here: the document's paragraphs go to standard output. */
        public void printWithDialog() {
            System.out.println(((ODocument) frame.getXDocument()).getText().getString());
        }
    }
}
