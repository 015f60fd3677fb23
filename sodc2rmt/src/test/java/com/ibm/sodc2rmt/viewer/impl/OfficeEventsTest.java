/*
 * Drives a simulated person's clicks, keys, selections, clipboard actions and drags through the
 * office. It checks what reaches the viewer's listeners. Each test has two statements, e1 "first
 * statement" and e2 "second", and a content listener that collects into content. next waits for
 * one event type, returns it and clears the rest, so each check starts from an empty list. Other
 * listeners, for statements, keys, drops and selections, are added by the test that needs them.
 */
package com.ibm.sodc2rmt.viewer.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.sodc2rmt.Host;
import com.ibm.sodc2rmt.actions.CopyAction;
import com.ibm.sodc2rmt.actions.CutAction;
import com.ibm.sodc2rmt.actions.PasteAction;
import com.ibm.sodc2rmt.event.ContentEvent;
import com.ibm.sodc2rmt.event.ISODCDropTargetListener;
import com.ibm.sodc2rmt.event.ISODCKeyListener;
import com.ibm.sodc2rmt.event.KeyEvent;
import com.ibm.sodc2rmt.event.SODCDropTargetEvent;
import com.ibm.sodc2rmt.event.SelectionEvent;
import com.ibm.sodc2rmt.event.StatementEvent;
import com.ibm.sodc2rmt.model.ISODCStatement;
import com.ibm.sodc2rmt.model.ISelectedPlainText;
import com.ibm.superodc.internal.office.Person;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.junit.jupiter.api.Test;

/** The office's events and a person's actions, through the viewer's listeners. */
public class OfficeEventsTest {

    private final Host host = new Host();

    private final ISODCStatement one = host.document.insertAfter(Host.meta("e1"), null);

    private final ISODCStatement two = host.document.insertAfter(Host.meta("e2"), "e1");

    private final Person person = host.frame().person;

    private final List<ContentEvent> content = new Vector<ContentEvent>();

    {
        one.setPlainText("first statement");
        two.setPlainText("second");
        host.document.addContentChangeListener(content::add);
    }

    /**
     * Pumps until an event of the given type arrives and takes the first one of that type. It then
     * clears every collected event, so events of other types that came earlier are discarded, and
     * a later call waits for a new arrival.
     */
    private ContentEvent next(int type) {
        assertTrue(Host.pump(() -> content.stream().anyMatch(e -> e.type == type)), "no event of type " + type);
        ContentEvent event = content.stream().filter(e -> e.type == type).findFirst().get();
        content.clear();
        return event;
    }

    @Test
    public void typingAndKeysReachTheContentListeners() {
        // Offset 6 is the end of "second". Typing "!" there is reported as MODIFY for e2 with the
        // new text "second!".
        person.clickAt("e2", 6);
        person.type("!");
        ContentEvent typed = next(ContentEvent.EVENTTYPE_MODIFY);
        assertEquals("e2", typed.uid);
        assertEquals("second!", typed.plainText);
        person.press(Person.RETURN, (short) 0);
        assertEquals("e2", next(ContentEvent.EVENTTYPE_KEYRETURN).uid);
        person.press(Person.RETURN, Person.SHIFT);
        assertEquals("e2", next(ContentEvent.EVENTTYPE_SHIFTRETURN).uid);
        // The first backspace is reported as DELETETEXT. Each of the next two backspaces adds one
        // event, and afterwards the statement reads "second" again.
        person.press(Person.BACKSPACE, (short) 0);
        ContentEvent deleted = next(ContentEvent.EVENTTYPE_DELETETEXT);
        assertEquals("e2", deleted.uid);
        person.press(Person.BACKSPACE, (short) 0);
        person.press(Person.BACKSPACE, (short) 0);
        assertTrue(Host.pump(() -> content.size() == 2));
        assertEquals("second", two.getPlainText());
        content.clear();
        // Delete at offset 0 removes the "s", so the event carries "econd".
        person.clickAt("e2", 0);
        person.press(Person.DELETE, (short) 0);
        assertEquals("econd", next(ContentEvent.EVENTTYPE_DELETETEXT).plainText);
    }

    @Test
    public void writingToARemovedStatementFailsAndLeavesTheEventsOn() {
        // Writing through the object of a removed statement throws, while typing in e2 is still
        // reported as before.
        host.document.removeStatement("e1");
        assertThrows(NullPointerException.class, () -> one.setPlainText("gone"));
        assertThrows(NullPointerException.class, () -> one.setRichText("<TEXT>gone</TEXT>"));
        person.clickAt("e2", 6);
        person.type("!");
        assertEquals("second!", next(ContentEvent.EVENTTYPE_MODIFY).plainText);
    }

    @Test
    public void aShiftReturnOutsideTheModelsStatementsIsNotReported() {
        // With both model statements removed, a Shift+Return in the remaining temporary statement
        // produces no content event.
        host.document.removeStatement("e1");
        host.document.removeStatement("e2");
        person.clickAt("sodc-rmt-temp-statement", 0);
        person.press(Person.RETURN, Person.SHIFT);
        Host.settle();
        assertTrue(content.isEmpty());
    }

    @Test
    public void copyCutAndPasteRunThroughTheMenuMap() {
        // The copy takes "first " from e1. The cut takes "sec" from e2 and leaves "ond". Pasting
        // at offset 3, the end of "ond", gives "ondsec".
        person.select("e1", 0, 6);
        new CopyAction(host.viewer).run();
        assertEquals("e1", next(ContentEvent.EVENTTYPE_COPY).uid);
        person.select("e2", 0, 3);
        new CutAction(host.viewer).run();
        assertEquals("ond", next(ContentEvent.EVENTTYPE_CUT).plainText);
        person.clickAt("e2", 3);
        new PasteAction(host.viewer).run();
        // The paste-event flag is on straight after the paste action and is expected to turn off
        // again once the event has gone out.
        assertTrue(host.viewer.isPasteEventEnabled());
        ContentEvent pasted = next(ContentEvent.EVENTTYPE_PASTE);
        assertEquals("ondsec", pasted.plainText);
        assertTrue(Host.pump(() -> !host.viewer.isPasteEventEnabled()));
        // An unknown command name fails with NumberFormatException.
        assertThrows(NumberFormatException.class, () -> host.viewer.executeSodcCommand("no.such.node"));
    }

    @Test
    public void clickingIntoAnotherStatementTellsTheStatementListeners() {
        // The first click into e2 is reported. A second click inside e2 adds nothing, and clicking
        // into e1 adds the second event; settling confirms there are exactly two.
        List<StatementEvent> events = new Vector<StatementEvent>();
        host.document.addStatementListener(events::add);
        person.clickAt("e2", 2);
        assertTrue(Host.pump(() -> !events.isEmpty()));
        person.clickAt("e2", 4);
        person.clickAt("e1", 1);
        assertTrue(Host.pump(() -> events.size() == 2));
        Host.settle();
        assertEquals(Arrays.asList("e2", "e1"), Arrays.asList(events.get(0).uid, events.get(1).uid));
        assertEquals(16, events.get(1).type);
        assertEquals("e1", host.viewer.getHandler().getPreviousId());
    }

    @Test
    public void aKeyListenerThatConsumesTheKeyStopsTheOffice() {
        List<Character> keys = new Vector<Character>();
        // The listener returns true only for 'x'. All three keys reach it, but the office inserts
        // only "a" and "b", giving "secondab".
        host.document.addKeyListener(new ISODCKeyListener() {
            public boolean keyPressed(KeyEvent event) {
                keys.add(event.keyChar);
                return event.keyChar == 'x';
            }

            public boolean keyReleased(KeyEvent event) {
                return false;
            }
        });
        person.clickAt("e2", 6);
        person.type("axb");
        assertEquals(Arrays.asList('a', 'x', 'b'), keys);
        assertEquals("secondab", two.getPlainText());
    }

    @Test
    public void dragAndDropMovesPartOfAStatement() {
        List<SODCDropTargetEvent> drops = new Vector<SODCDropTargetEvent>();
        List<SODCDropTargetEvent> overs = new Vector<SODCDropTargetEvent>();
        host.document.addDropTargetListener(new ISODCDropTargetListener() {
            public void dragOver(SODCDropTargetEvent event) {
                overs.add(event);
            }

            public void drop(SODCDropTargetEvent event) {
                drops.add(event);
            }
        });
        // Selecting the whole statement, or the whole document, does not start a drag; a part
        // selected within e1 does, with e1 as the only drag statement.
        one.select();
        assertFalse(person.startDrag());
        host.document.selectAll();
        assertFalse(person.startDrag());
        person.select("e1", 0, 6);
        assertTrue(person.startDrag());
        assertEquals(Collections.singletonList(one), host.document.getDragStatements());
        person.dragOver("e2", 6, 10, 20);
        assertEquals("e2", overs.get(0).statementID);
        // Dropping at offset 6 of e2 reports offset 6, ratio 0 and one line. The MOVE event goes
        // from e1 to e2, so "first " leaves e1 and is appended to "second".
        person.drop("e2", 6, 10, 20);
        assertTrue(Host.pump(() -> !drops.isEmpty()));
        assertEquals("e2", drops.get(0).statementID);
        assertEquals(6, drops.get(0).offset);
        assertEquals(0f, drops.get(0).ratio);
        assertTrue(drops.get(0).isOneLine);
        ContentEvent moved = next(ContentEvent.EVENTTYPE_MOVE);
        assertEquals("e1", moved.uid);
        assertEquals("e2", moved.data);
        assertEquals("statement", one.getPlainText());
        assertEquals("secondfirst ", two.getPlainText());
        // With the drag source off, even a plain part selection no longer starts a drag.
        host.document.setDragSourceEnable(false);
        assertFalse(host.document.isDragSourceEnabled());
        person.select("e1", 0, 3);
        assertFalse(person.startDrag());
    }

    @Test
    public void aDeleteAfterACancelledDragIsAPlainDelete() {
        // After a drag that is only dragged over and never dropped, a click and Delete are
        // reported as an ordinary DELETETEXT on e2.
        person.select("e1", 0, 6);
        assertTrue(person.startDrag());
        person.dragOver("e2", 2, 10, 20);
        person.clickAt("e2", 0);
        person.press(Person.DELETE, (short) 0);
        assertEquals("e2", next(ContentEvent.EVENTTYPE_DELETETEXT).uid);
    }

    @Test
    public void aSelectionInTheOfficeReachesTheListenersAndTheViewer() {
        List<SelectionEvent> events = new Vector<SelectionEvent>();
        List<ISelection> viewerSelections = new Vector<ISelection>();
        host.document.addSelectionListener(events::add);
        host.viewer.addSelectionChangedListener(e -> viewerSelections.add(e.getSelection()));
        // Offsets 6 to 15 of "first statement" select "statement". One "Text" selection event is
        // expected, and the viewer's own selection and its single change notice carry the same
        // selection.
        person.select("e1", 6, 15);
        assertEquals(1, events.size());
        assertEquals("Text", events.get(0).type);
        ISelectedPlainText selected = (ISelectedPlainText) ((IStructuredSelection) events.get(0).selection)
                .getFirstElement();
        assertEquals("statement", selected.getPlainText());
        assertEquals(events.get(0).selection, host.viewer.getSelection());
        assertEquals(1, viewerSelections.size());
    }
}
