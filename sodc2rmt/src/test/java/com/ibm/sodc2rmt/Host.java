package com.ibm.sodc2rmt;

import com.ibm.sodc2rmt.model.ISODCDocument;
import com.ibm.sodc2rmt.model.ISODCStatement;
import com.ibm.sodc2rmt.model.impl.RMTMetadata;
import com.ibm.sodc2rmt.viewer.impl.RMTDocumentViewerImpl;
import com.ibm.superodc.internal.office.ODocument;
import com.ibm.superodc.internal.office.OFrame;
import com.ibm.superodc.internal.office.OSection;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/** Does the host editor's part for the tests: one display, shell and plug-in, a viewer per test. */
public class Host {

    public static final Display display = Display.getDefault();

    public static final Shell shell = new Shell(display);

    static {
        new Sodc2rmtPlugin();
    }

    public final RMTDocumentViewerImpl viewer = new RMTDocumentViewerImpl(shell, null);

    public final ISODCDocument document;

    public Host() {
        viewer.setInput(null);
        document = viewer.getSODCDocument();
    }

    public static RMTMetadata meta(final String uid) {
        RMTMetadata meta = new RMTMetadata() {
        };
        meta.setUID(uid);
        return meta;
    }

    /** The ids of statements, in their order. */
    public static List<String> ids(List statements) {
        List<String> ids = new ArrayList<String>();
        for (Object s : statements) {
            ids.add(((ISODCStatement) s).getSODCStatementID());
        }
        return ids;
    }

    public OFrame frame() {
        return (OFrame) viewer.getODCControl().getOfficeFrame().getCurrentFrame();
    }

    public ODocument office() {
        return frame().getDocument();
    }

    /** The names of the office document's sections, in document order. */
    public List<String> sections() {
        List<String> names = new ArrayList<String>();
        for (OSection s : office().sections()) {
            names.add(s.getName());
        }
        return names;
    }

    /** Runs the display's queued work until the condition holds or five seconds pass. */
    public static boolean pump(java.util.function.BooleanSupplier condition) {
        return pump(condition, 5000);
    }

    /** Runs the display's queued work for a while, for events that must not come. */
    public static void settle() {
        pump(() -> false, 300);
    }

    private static boolean pump(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            if (!display.readAndDispatch()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return false;
                }
            }
        }
        return condition.getAsBoolean();
    }
}
