/*
 * Runs the plug-in on its own: it builds a shell and the plug-in, opens a viewer on null input,
 * inserts three statements by UID, sets their texts, prints each id with its text, then disposes
 * everything.
 */
package com.ibm.sodc2rmt.example;

import com.ibm.sodc2rmt.Sodc2rmtPlugin;
import com.ibm.sodc2rmt.model.ISODCDocument;
import com.ibm.sodc2rmt.model.ISODCStatement;
import com.ibm.sodc2rmt.model.impl.RMTMetadata;
import com.ibm.sodc2rmt.viewer.impl.RMTDocumentViewerImpl;

import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The host editor's part in short: a shell, the plug-in, the viewer, three statements, their texts
 * read back from the office, then dispose.
 */
public class Example {

    /** The host editor's metadata of a statement. */
    static class Metadata extends RMTMetadata {
        Metadata(String uid) {
            setUID(uid);
        }
    }

    public static void main(String[] args) {
        Display display = new Display();
        Shell shell = new Shell(display);
        // Constructing the plug-in sets the static instance that getDefault returns; it is created
        // before the viewer.
        new Sodc2rmtPlugin();
        RMTDocumentViewerImpl viewer = new RMTDocumentViewerImpl(shell, null);
        viewer.setInput(null);
        ISODCDocument document = viewer.getSODCDocument();

        ISODCStatement first = document.insertAfter(new Metadata("S1"), null);
        // Under StyledDocument's placement rules, S1 goes to index 0, S3 after S1 to index 1, and
        // S2 before S3 takes index 1, giving S1, S2, S3.
        ISODCStatement third = document.insertAfter(new Metadata("S3"), "S1");
        ISODCStatement second = document.insertBefore(new Metadata("S2"), "S3");
        first.setPlainText("The system shall start.");
        second.setPlainText("The system shall run.");
        third.setPlainText("The system shall stop.");

        // No cell statements exist, so the list follows that order.
        List statements = document.getStatementsList();
        for (int i = 0; i < statements.size(); i++) {
            ISODCStatement statement = (ISODCStatement) statements.get(i);
            System.out.println(statement.getSODCStatementID() + ": " + statement.getPlainText());
        }

        viewer.dispose();
        shell.dispose();
        display.dispose();
    }
}
