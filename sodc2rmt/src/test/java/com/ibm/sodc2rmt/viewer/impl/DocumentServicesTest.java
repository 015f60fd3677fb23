/*
 * Covers document services beyond statements: user fields, the default font, text direction,
 * visible bidirectional text, view commands, saving, PDF export and a dump of styles. Each test
 * works on its own Host and on a statement s, created in the field initialiser in an otherwise
 * empty document. defaultTextStyle reaches the "Default Text" paragraph style, which two tests
 * change to alter the document-wide alignment. Tests that touch shared state outside the Host
 * restore it in finally blocks. That shared state is the plugin's default font, System.out and
 * files at fixed paths.
 */
package com.ibm.sodc2rmt.viewer.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.sodc2rmt.Host;
import com.ibm.sodc2rmt.Sodc2rmtPlugin;
import com.ibm.sodc2rmt.model.impl.SODCStatement;
import com.ibm.sodc2rmt.model.impl.StyledDocument;
import com.sun.star.beans.XPropertySet;
import com.sun.star.container.XNameAccess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** User fields, default font, direction, visible text, view commands, save, print and styles. */
public class DocumentServicesTest {

    private final Host host = new Host();

    private final StyledDocument document = (StyledDocument) host.document;

    private final SODCStatement s = (SODCStatement) document.insertAfter(Host.meta("d1"), null);

    /**
     * Looks up the paragraph style family by name, then the "Default Text" style within it, and
     * returns its property set.
     */
    private XPropertySet defaultTextStyle() throws Exception {
        XNameAccess families = host.office().getStyleFamilies();
        return (XPropertySet) ((XNameAccess) families.getByName("ParagraphStyles")).getByName("Default Text");
    }

    @Test
    public void userFieldsShowTheirMastersContentAfterARefresh() {
        s.setPlainText("Version:");
        document.setCursorToStatementEnd("d1");
        // Each field shows its value followed by a space. A second field of the same name shows
        // 2.0, while the first still shows 1.0 until updateDocument refreshes both to 2.0.
        // updateUserField then sets every field of that name to 3.0, and an unknown name changes
        // nothing.
        document.insertUserField("release", "1.0");
        assertEquals("Version: 1.0 ", s.getPlainText());
        document.insertUserField("release", "2.0");
        assertEquals("Version: 1.0  2.0 ", s.getPlainText());
        document.updateDocument();
        assertEquals("Version: 2.0  2.0 ", s.getPlainText());
        document.updateUserField("release", "3.0");
        assertEquals("Version: 3.0  3.0 ", s.getPlainText());
        document.updateUserField("unknown", "4.0");
        assertEquals("Version: 3.0  3.0 ", s.getPlainText());
    }

    @Test
    public void setRichTextResetsTheStatementToTheDefaultFont() throws Exception {
        // The font set on the document is the plugin's shared default, so it is set back in
        // finally to keep it from leaking into other tests.
        document.setDefaultFont("DejaVu Sans");
        try {
            assertEquals("DejaVu Sans", Sodc2rmtPlugin.getDefault().getDefaultFont());
            s.setRichText("<TEXT>some text</TEXT>");
            host.frame().person.select("d1", 0, 4);
            // Courier is applied to part of the first text. Replacing the rich text drops that
            // formatting, so offset 3 of the new text reads the default font again.
            document.setTextProperties("CharFontName", "Courier");
            s.setRichText("<TEXT>other text</TEXT>");
            document.setCursorPosition("d1", (short) 3);
            assertEquals("DejaVu Sans", document.getTextProperties("CharFontName"));
        } finally {
            document.setDefaultFont("Times New Roman");
        }
    }

    @Test
    public void directionOfAStatementAndOfTheDocument() throws Exception {
        s.setPlainText("text");
        s.setDirection("right");
        assertEquals("right", s.getDirection());
        // "up" is not an accepted direction; the statement keeps "right".
        s.setDirection("up");
        assertEquals("right", s.getDirection());
        s.setDirection("left");
        assertEquals("left", s.getDirection());

        // The document reads "left" at first. After ParaAdjust 1 is set on Default Text it reads
        // "right", and changing s's type and indent level leaves it at "right".
        assertEquals("left", document.getDirection());
        defaultTextStyle().setPropertyValue("ParaAdjust", Short.valueOf((short) 1));
        assertEquals("right", document.getDirection());
        document.setStatementTypeImages(new String[] {"file:///images/step.png"});
        assertTrue(s.setType(0));
        s.setIndentLevel(2);
        assertEquals("right", document.getDirection());
    }

    @Test
    public void visibleTextPutsTheRunsOfMixedTextInVisualOrder() {
        // In logical order the string is three Hebrew letters, " abc ", then three more. The
        // visible form swaps the two right-to-left runs around "abc", and the rich form does the
        // same. Latin-only text comes back unchanged.
        s.setPlainText("\u05d0\u05d1\u05d2 abc \u05d3\u05d4\u05d5");
        assertEquals("\u05d3\u05d4\u05d5 abc \u05d0\u05d1\u05d2", s.getVisiblePlainText());
        assertEquals("\u05d3\u05d4\u05d5 abc \u05d0\u05d1\u05d2", s.getVisibleRichText());
        s.setPlainText("plain abc");
        assertEquals("plain abc", s.getVisiblePlainText());
        assertEquals("plain abc", s.getVisibleRichText());
    }

    @Test
    public void printPreviewZoomAndPageSetupDriveTheOfficeView() {
        // The frame states show the view commands. zoom sets its state only while print preview is
        // on: before the preview it stays null, during it becomes 1. printPreview switches
        // BrowseView and PrintPreview together and back.
        document.pageSetup();
        assertEquals(1, host.frame().getState("Command20452"));
        document.zoom();
        assertNull(host.frame().getState("Command20251"));
        document.printPreview();
        assertEquals(Boolean.FALSE, host.frame().getState("BrowseView"));
        assertEquals(Boolean.TRUE, host.frame().getState("PrintPreview"));
        document.zoom();
        assertEquals(1, host.frame().getState("Command20251"));
        document.printPreview();
        assertEquals(Boolean.TRUE, host.frame().getState("BrowseView"));
        assertEquals(Boolean.FALSE, host.frame().getState("PrintPreview"));
    }

    @Test
    public void aSavedDocumentOpensAgainAndIsPrintedFromTheExportFile() throws Exception {
        s.setPlainText("saved text");
        final boolean[] closed = {false};
        // The overridden close records that saveToODT closes the stream it is given.
        ByteArrayOutputStream out = new ByteArrayOutputStream() {
            public void close() {
                closed[0] = true;
            }
        };
        document.saveToODT(out);
        assertTrue(closed[0]);
        // A second Host loads the saved bytes. The statement's section and its text both survive
        // the round trip.
        Host other = new Host();
        other.viewer.setInput(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(Arrays.asList("d1"), other.sections());
        assertEquals("saved text", other.office().getText().getString());

        // The test writes the export to this fixed path before exportToPDF runs. It captures
        // System.out to check that the saved text is printed, then restores the stream and deletes
        // the file in finally.
        File exported = new File("d:\\temp\\testdoc.odt");
        document.saveToODT(new FileOutputStream(exported));
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            document.exportToPDF();
        } finally {
            System.setOut(stdout);
            exported.delete();
        }
        assertTrue(printed.toString("UTF-8").contains("saved text"));
    }

    @Test
    public void getallstylesWritesEveryStylesProperties() throws Exception {
        // getallstyles writes to the fixed file read below. The ParaAdjust value of 1 set here is
        // expected to appear as the "ParagraphStyles::Default Text::ParaAdjust:==1" line.
        defaultTextStyle().setPropertyValue("ParaAdjust", Short.valueOf((short) 1));
        File file = new File("d:\\test\\xxx.ini");
        try {
            ((DocumentHandler) host.viewer.getHandler()).getallstyles();
            String written = new String(Files.readAllBytes(file.toPath()), "UTF-8");
            assertTrue(written.contains("xFamilies:0=ParagraphStyles\n"));
            assertTrue(written.contains("ParagraphStyles::Default Text::ParaAdjust:==1\n"));
        } finally {
            file.delete();
        }
    }
}
