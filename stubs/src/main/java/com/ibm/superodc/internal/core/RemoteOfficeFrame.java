/* Stand-in for SuperODC (the host's office control): the connection to the office frame of a control. */
package com.ibm.superodc.internal.core;

import com.ibm.superodc.internal.office.OFrame;
import com.ibm.superodc.internal.office.Office;
import com.sun.star.beans.PropertyValue;
import com.sun.star.frame.XFrame;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RemoteOfficeFrame {

    private final OFrame frame;

    public RemoteOfficeFrame(OFrame frame) {
        this.frame = frame;
    }

    public XFrame getCurrentFrame() {
        return frame;
    }

    public Object getXDocument() {
        return frame.getDocument();
    }

    public void executeCommand(short id) {
        frame.execute(id, null);
    }

    public void executeCommand(short id, PropertyValue[] args) {
        frame.execute(id, args);
    }

    public void toggleBrowseView(boolean on) {
        frame.toggleBrowseView(on);
    }

    /** Opens a new empty document in the frame. */
    public void open() {
        frame.open();
    }

    public void load(InputStream in) throws IOException {
        frame.open();
        frame.getDocument().load(in);
    }

    public void save(OutputStream out) throws IOException {
        frame.getDocument().save(out);
    }

    public static Object getXToolkit() {
        return Office.get();
    }
}
