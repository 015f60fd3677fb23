/*
 * Tests the document model that the viewer exposes, checking each result against the office
 * document behind it. Each test builds a fresh Host, whose constructor gives a new viewer null
 * input and takes its document. Statements are inserted next to a neighbour given by id, or with a
 * null anchor for the first one. The tests then compare the model's order, the office section
 * names and the joined office text. Other tests check the frame states set on opening, the
 * assertion raised for null metadata, and that dispose ends the viewer's event-queue thread.
 */
package com.ibm.sodc2rmt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.sodc2rmt.model.ISODCStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Opening a document, inserting, texts, removing and disposing, through the viewer. */
public class DocumentJobsTest {

    @Test
    public void openingADocumentHidesTheBarsAndTurnsBrowseViewOn() {
        Host host = new Host();
        assertNotNull(host.document);
        // All eight bar states are checked by name. The name is passed as the assertion message,
        // so a failure says which bar stayed visible.
        for (String bar : new String[] {"MenuBarVisible", "ObjectBarVisible", "ToolBarVisible", "FunctionBarVisible",
            "OptionBarVisible", "InputLineVisible", "CommonTaskBarVisible", "StatusBarVisible"}) {
            assertEquals(Boolean.FALSE, host.frame().getState(bar), bar);
        }
        assertEquals(Boolean.TRUE, host.frame().getState("BrowseView"));
        assertEquals(Boolean.TRUE, host.frame().getState("FieldShading"));
    }

    @Test
    public void statementsStandInTheOfficeInTheModelsOrder() {
        Host host = new Host();
        // The null anchor makes b the first statement. Then d goes after b and a goes before b.
        // Next c goes after b and lands between b and d, so insertAfter places the new statement
        // directly after its anchor, not at the end. Finally e goes after d, giving a b c d e.
        host.document.insertAfter(Host.meta("b"), null);
        host.document.insertAfter(Host.meta("d"), "b");
        host.document.insertBefore(Host.meta("a"), "b");
        host.document.insertAfter(Host.meta("c"), "b");
        host.document.insertAfter(Host.meta("e"), "d");
        assertEquals(Arrays.asList("a", "b", "c", "d", "e"), Host.ids(host.document.getStatementsList()));
        // The office sections must be named by the statement ids and follow the model's order.
        assertEquals(Arrays.asList("a", "b", "c", "d", "e"), host.sections());
        assertEquals("c", host.document.getNextStatementID("b"));
        assertEquals("a", host.document.getPrevStatementID("b"));
        // The ends of the list give null rather than wrapping round.
        assertNull(host.document.getNextStatementID("e"));
        assertNull(host.document.getPrevStatementID("a"));
    }

    @Test
    public void aReadOnlyStatementStaysReadOnlyAfterAnInsertAfterIt() {
        Host host = new Host();
        ISODCStatement first = host.document.insertAfter(Host.meta("r1"), null);
        first.setPlainText("fixed");
        first.setReadOnly(true);
        // Inserting after the protected r1 must neither pass protection on to r2 nor change r1's
        // text.
        ISODCStatement next = host.document.insertAfter(Host.meta("r2"), "r1");
        assertTrue(first.isReadOnly());
        assertFalse(next.isReadOnly());
        assertEquals(Arrays.asList("r1", "r2"), host.sections());
        assertEquals("fixed", first.getPlainText());
    }

    @Test
    public void plainTextsRoundTripThroughTheOffice() {
        Host host = new Host();
        ISODCStatement one = host.document.insertAfter(Host.meta("p1"), null);
        ISODCStatement two = host.document.insertAfter(Host.meta("p2"), "p1");
        one.setPlainText("first text");
        two.setPlainText("second text");
        one.setPlainText("first, again");
        assertEquals("first, again", one.getPlainText());
        assertEquals("second text", two.getPlainText());
        // The office text joins the statements' texts with a newline. The second setPlainText on
        // one replaced its text rather than appending to it.
        assertEquals("first, again\nsecond text", host.office().getText().getString());
    }

    @Test
    public void afterRemovingEveryStatementTheNextIsTheOnlySection() {
        Host host = new Host();
        host.document.insertAfter(Host.meta("x1"), null).setPlainText("one");
        host.document.insertAfter(Host.meta("x2"), "x1").setPlainText("two");
        host.document.removeStatement("x1");
        assertEquals(Arrays.asList("x2"), host.sections());
        host.document.removeStatement("x2");
        // Removing x2 after x1 leaves the model empty.
        assertTrue(host.document.getStatementsList().isEmpty());
        // On an empty document a null anchor works again, and the office ends up holding only x3's
        // section and text, with nothing left from x1 or x2.
        host.document.insertAfter(Host.meta("x3"), null).setPlainText("three");
        assertEquals(Arrays.asList("x3"), host.sections());
        assertEquals("three", host.office().getText().getString());
    }

    @Test
    public void insertingWithoutMetadataFailsOnTheAssert() {
        Host host = new Host();
        host.document.insertAfter(Host.meta("m1"), null);
        RuntimeException e = assertThrows(RuntimeException.class, () -> host.document.insertAfter(null, "m1"));
        // The exception class is compared by name, so the test needs no import of that class.
        assertEquals("org.eclipse.jface.util.Assert$AssertionFailedException", e.getClass().getName());
        assertTrue(e.getMessage().contains("metadata must not be null"));
    }

    /**
     * Collects live threads whose class name starts with the EventQueueManager prefix. The prefix
     * also matches nested or anonymous thread classes declared inside it.
     */
    private static List<Thread> eventThreads() {
        List<Thread> list = new ArrayList<Thread>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith("com.ibm.sodc2rmt.viewer.impl.EventQueueManager")) {
                list.add(t);
            }
        }
        return list;
    }

    @Test
    public void disposeDisposesTheControlAndEndsTheEventThread() throws InterruptedException {
        // Threads that were running before this Host are subtracted, leaving exactly the one
        // thread its viewer started.
        List<Thread> before = eventThreads();
        Host host = new Host();
        List<Thread> mine = eventThreads();
        mine.removeAll(before);
        assertEquals(1, mine.size());
        host.viewer.dispose();
        // Waits at most two seconds for the thread to finish; after that it must no longer be
        // alive.
        mine.get(0).join(2000);
        assertFalse(mine.get(0).isAlive());
        // After dispose the control may either be gone (null) or be disposed; both pass.
        assertTrue(host.viewer.getODCControl() == null || host.viewer.getODCControl().isDisposed());
    }
}
