/*
 * Checks, through the viewer, a document that holds two statements, "one" followed by "two". The
 * tests cover several things: how rich text is stored and how plain text is derived from it; how
 * the cursor offset splits a statement's text; which select type each statement reports for whole,
 * partial and select-all selections; and how a removed or unknown statement id behaves. JUnit 5
 * creates a new instance for each test, so every test starts from a fresh Host and these two
 * statements.
 */
package com.ibm.sodc2rmt.viewer.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.sodc2rmt.Host;
import com.ibm.sodc2rmt.model.ISODCStatement;
import com.ibm.sodc2rmt.model.ISelectedPlainText;
import com.ibm.sodc2rmt.model.ISelectedRichText;
import com.ibm.sodc2rmt.model.IStatementPosition;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Rich text, the cursor and the selection, through the viewer. */
public class RichTextCursorSelectionTest {

    private final Host host = new Host();

    /**
     * A null reference id places "one" first and skips the read-only check on a reference.
     */
    private final ISODCStatement one = host.document.insertAfter(Host.meta("one"), null);

    /**
     * This relies on the previous field already having filed "one", because insertAfter looks up
     * the reference's read-only flag before inserting "two" after it.
     */
    private final ISODCStatement two = host.document.insertAfter(Host.meta("two"), "one");

    @Test
    public void richTextRoundTripsInTheTextForm() {
        one.setRichText("<TEXT><B>Hello</B> world</TEXT>");
        // The stored form wraps the TEXT elements in BODY, and the plain text drops all tags.
        assertEquals("<BODY><TEXT><B>Hello</B> world</TEXT></BODY>", one.getRichText());
        assertEquals("Hello world", one.getPlainText());
        two.setRichText("<TEXT>first</TEXT><BR><TEXT><I>second</I></TEXT>");
        assertEquals("<BODY><TEXT>first</TEXT><BR><TEXT><I>second</I></TEXT></BODY>", two.getRichText());
        // A BR between paragraphs becomes a newline in plain text, and the next line checks that
        // "one" is untouched.
        assertEquals("first\nsecond", two.getPlainText());
        assertEquals("Hello world", one.getPlainText());
    }

    @Test
    public void aTableKeepsTheSpacerParagraphAfterIt() {
        one.setRichText("<TEXT>before</TEXT><TABLE><TR><TD><TEXT>cell</TEXT></TD><TD><TEXT>next</TEXT></TD></TR></TABLE>");
        // A spacer paragraph of &nbsp; is expected after the table, and the section list still
        // holds only the two statement ids.
        assertEquals("<BODY><TEXT>before</TEXT><TABLE><TR><TD><TEXT>cell</TEXT></TD><TD><TEXT>next</TEXT></TD></TR>"
                + "</TABLE><TEXT>&nbsp;</TEXT></BODY>", one.getRichText());
        assertEquals(Arrays.asList("one", "two"), host.sections());
    }

    @Test
    public void theCursorReportsItsStatementAndTheTextAroundIt() {
        one.setRichText("<TEXT><B>Hello</B> world</TEXT>");
        two.setPlainText("other");
        host.document.setStatementSelection("one");
        // At offset 3 of "Hello world", the text splits into "Hel" and "lo world". The bold tag is
        // kept on both halves of the rich text. isStatementStart needs offset 0 and isStatementEnd
        // needs offset 11, so both are false here.
        host.document.setCursorPosition("one", (short) 3);
        IStatementPosition position = host.document.getCursorPosition();
        assertEquals("one", position.getId());
        assertEquals(3, position.getOffset());
        assertFalse(one.isStatementStart());
        assertFalse(one.isStatementEnd());
        assertEquals("Hel", host.document.getStatementPlainTextBeforeCursor());
        assertEquals("lo world", host.document.getStatementPlainTextAfterCursor());
        assertEquals("<BODY><TEXT><B>Hel</B></TEXT></BODY>", host.document.getStatementRichTextBeforCursor());
        assertEquals("<BODY><TEXT><B>lo</B> world</TEXT></BODY>", host.document.getStatementRichTextAfterCursor());
        host.document.setCursorToStatementEnd("one");
        // "Hello world" has 11 characters, so the end offset equals the plain text length, which
        // is the test isStatementEnd uses.
        assertEquals(11, host.document.getCursorPosition().getOffset());
        assertTrue(one.isStatementEnd());
        host.document.setCursorPosition("two", (short) 0);
        // isStatementStart only tests for offset 0, so it holds here as well.
        assertTrue(two.isStatementStart());
        assertEquals("two", host.document.getCursorPosition().getId());
    }

    @Test
    public void selectedStatementsCarryTheirSelectType() {
        one.setPlainText("whole one");
        two.setPlainText("part of two");
        one.select();
        assertArrayEquals(new String[] {"whole one"}, host.viewer.getHandler().getSelectedText());
        // A whole statement reports select type 1, and a statement outside the selection reports
        // 0.
        assertEquals(1, one.getSelectType());
        assertEquals(0, two.getSelectType());
        assertEquals(Arrays.asList(one), host.document.getSelectedStatements());
        assertEquals("TEXT_SUPPORT", host.document.getSelectionType());

        // Characters 0 to 4 of "part of two" give "part", a partial selection that reports select
        // type 2.
        host.frame().person.select("two", 0, 4);
        ISelectedPlainText[] plain = host.document.getSelectedPlainTexts();
        assertEquals(1, plain.length);
        assertEquals("part", plain[0].getPlainText());
        assertEquals("two", plain[0].getSelectedStatements()[0].getStatementID());
        assertEquals(2, two.getSelectType());
        ISelectedRichText[] rich = host.document.getSelectedRichTexts();
        assertEquals(1, rich.length);
        // The rich form of a selection uses a P element rather than TEXT.
        assertTrue(rich[0].getRichText().contains("<P>part</P>"));
        assertEquals(2, rich[0].getSelectedStatements()[0].getSelectType());

        host.document.selectAll();
        plain = host.document.getSelectedPlainTexts();
        // selectAll yields one selected text: both statements joined by a newline, with "two" now
        // wholly selected.
        assertEquals("whole one\npart of two", plain[0].getPlainText());
        assertEquals(2, plain[0].getSelectedStatements().length);
        assertEquals(1, plain[0].getSelectedStatements()[1].getSelectType());
        List selected = host.document.getSelectedStatements();
        assertEquals(Arrays.asList(one, two), selected);
    }

    @Test
    public void anUnknownStatementFailsOrIsKeptAsThePreviousId() {
        one.setPlainText("kept");
        one.select();
        // The removed id is gone from the document, but the Java object remains, so its text calls
        // fail.
        host.document.removeStatement("two");
        NullPointerException e = assertThrows(NullPointerException.class, () -> two.getPlainText());
        assertEquals("The statement does not exist!", e.getMessage());
        // The unknown id is kept as the handler's previous id, and the earlier selection of "kept"
        // stays in place.
        host.document.setStatementSelection("nowhere");
        assertEquals("nowhere", host.viewer.getHandler().getPreviousId());
        assertArrayEquals(new String[] {"kept"}, host.viewer.getHandler().getSelectedText());
    }
}
