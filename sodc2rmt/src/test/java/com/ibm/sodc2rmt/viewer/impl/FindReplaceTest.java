/*
 * Exercises find and replace through the viewer on two statements. f1 holds "alpha beta Alpha", f2
 * holds "beta alphabet", and the cursor starts at the start of f1. find returns how many matches
 * it selected. selected() joins the viewer's selected texts with "|", so a multi-match selection
 * reads as one string. Replace-all also raises one content event listing the statements it
 * changed.
 */
package com.ibm.sodc2rmt.viewer.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.sodc2rmt.Host;
import com.ibm.sodc2rmt.event.ContentEvent;
import com.ibm.sodc2rmt.model.ISODCStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Find and replace through the viewer, on two statements of text. */
public class FindReplaceTest {

    private final Host host = new Host();

    private final ISODCStatement one = host.document.insertAfter(Host.meta("f1"), null);

    private final ISODCStatement two = host.document.insertAfter(Host.meta("f2"), "f1");

    {
        one.setPlainText("alpha beta Alpha");
        two.setPlainText("beta alphabet");
        host.document.setCursorPosition("f1", (short) 0);
    }

    private String selected() {
        return String.join("|", host.viewer.getHandler().getSelectedText());
    }

    @Test
    public void findStepsThroughTheMatchesThenStops() {
        // Stepping forward with no flags set, the matches come one at a time: "alpha" and then
        // "Alpha" in f1, so case does not count. The third lands in f2's "alphabet". After that
        // find gives 0 each time, without wrapping round to the start.
        assertEquals(1, host.document.find("alpha", true, false, false, false));
        assertEquals("alpha", selected());
        assertEquals(1, host.document.find("alpha", true, false, false, false));
        assertEquals("Alpha", selected());
        assertEquals(1, host.document.find("alpha", true, false, false, false));
        assertEquals("f2", host.document.getCursorPosition().getId());
        assertEquals(0, host.document.find("alpha", true, false, false, false));
        assertEquals(0, host.document.find("alpha", true, false, false, false));
        // other options search again, here backwards from the last match
        assertEquals(1, host.document.find("beta", false, false, false, false));
        // The first backward match is the "beta" in f2, the last match found; the next one is in
        // f1.
        assertEquals("beta", selected());
        assertEquals("f2", host.document.getCursorPosition().getId());
        assertEquals(1, host.document.find("beta", false, false, false, false));
        assertEquals("f1", host.document.getCursorPosition().getId());
    }

    @Test
    public void wholeWordAndMatchCaseNarrowTheSearch() {
        // With the third flag, all matches are selected at once: 3 in total. Adding the fourth
        // drops "alphabet", leaving 2. The fifth makes case count, so "Alpha" matches once.
        assertEquals(3, host.document.find("alpha", true, true, false, false));
        assertEquals("alpha|Alpha|alpha", selected());
        assertEquals(2, host.document.find("alpha", true, true, true, false));
        assertEquals(1, host.document.find("Alpha", true, true, false, true));
        assertEquals("Alpha", selected());
        // With the cursor back at the start, the whole-word, case-sensitive search finds f1's
        // "alpha" once and then nothing more.
        host.document.setCursorPosition("f1", (short) 0);
        assertEquals(1, host.document.find("alpha", true, false, true, true));
        assertEquals(0, host.document.find("alpha", true, false, true, true));
    }

    @Test
    public void replaceReplacesTheFoundMatchButNotInAReadOnlyStatement() {
        assertEquals(1, host.document.find("beta", true, false, false, false));
        // Replace works on the match that find selected, the first "beta" in f1. The next find
        // then moves on to f2's "beta".
        assertEquals(1, host.document.replace("beta", "gamma", false));
        assertEquals("alpha gamma Alpha", one.getPlainText());
        assertEquals(1, host.document.find("beta", true, false, false, false));
        two.setReadOnly(true);
        // Once f2 is read-only, replace changes nothing and returns 0.
        assertEquals(0, host.document.replace("beta", "gamma", false));
        assertEquals("beta alphabet", two.getPlainText());
    }

    @Test
    public void replaceAllCountsAndReportsTheStatementsChanged() {
        final List<ContentEvent> events = new ArrayList<ContentEvent>();
        host.document.addContentChangeListener(events::add);
        host.document.find("alpha", true, false, false, false);
        // Replace-all changes the 3 occurrences, two in f1 and one inside f2's "alphabet".
        // Settling after the first event confirms that exactly one REPLACEALL event arrives,
        // naming f1 and f2.
        assertEquals(3, host.document.replace("alpha", "omega", true));
        assertEquals("omega beta omega", one.getPlainText());
        assertEquals("beta omegabet", two.getPlainText());
        assertTrue(Host.pump(() -> !events.isEmpty()));
        Host.settle();
        assertEquals(1, events.size());
        assertEquals(ContentEvent.EVENTTYPE_REPLACEALL, events.get(0).type);
        assertEquals(Arrays.asList("f1", "f2"), events.get(0).data);
    }
}
