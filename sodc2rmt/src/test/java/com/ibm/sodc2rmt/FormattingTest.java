/*
 * Tests formatting through the document model and reads each result back from the office objects.
 * Read-only and back colour are read from the statement's section. Bullets and indent are read
 * from the NumberingLevel and NumberingRules of the section's anchor paragraph. Character
 * properties are read at the cursor, and status events are recorded through a listener. The
 * helpers find the section by statement id, then its anchor paragraph, level and bullet image. The
 * cursor is placed either through the frame's person or through setCursorPosition.
 */
package com.ibm.sodc2rmt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.sodc2rmt.event.StatusEvent;
import com.ibm.sodc2rmt.model.ISODCStatement;
import com.ibm.sodc2rmt.model.impl.RMTMetadata;
import com.ibm.sodc2rmt.util.RMTConstants;
import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.XPropertySet;
import com.sun.star.container.XIndexAccess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.junit.jupiter.api.Test;

/** Read-only, back colour, bullets and indent, text properties, fonts and status, through the viewer. */
public class FormattingTest {

    /**
     * These two URLs are installed as the statement type images, and type i shows IMAGES[i] as its
     * bullet graphic.
     */
    private static final String[] IMAGES = {"file:///images/step.png", "file:///images/check.png"};

    /**
     * JUnit Jupiter by default makes a new instance per test method, so this initialiser gives
     * every test its own viewer and document.
     */
    private final Host host = new Host();

    private XPropertySet section(String id) {
        return host.office().section(id);
    }

    private XPropertySet paragraph(String id) {
        // The section's anchor is cast to a property set so that paragraph properties can be read
        // from it.
        return (XPropertySet) host.office().section(id).getAnchor();
    }

    private short level(String id) throws Exception {
        return ((Short) paragraph(id).getPropertyValue("NumberingLevel")).shortValue();
    }

    /** The bullet image at the statement's numbering level, or null. */
    private String bullet(String id) throws Exception {
        return bullet(id, level(id));
    }

    /**
     * Scans the PropertyValue array at the given level of the numbering rules for GraphicURL. It
     * returns null when there are no rules, when there is no GraphicURL entry, or when the URL is
     * an empty string.
     */
    private String bullet(String id, int level) throws Exception {
        XIndexAccess rules = (XIndexAccess) paragraph(id).getPropertyValue("NumberingRules");
        if (rules == null) {
            return null;
        }
        for (PropertyValue p : (PropertyValue[]) rules.getByIndex(level)) {
            if (p.Name.equals("GraphicURL")) {
                return "".equals(p.Value) ? null : (String) p.Value;
            }
        }
        return null;
    }

    @Test
    public void readOnlyAndBackColourStandOnTheSection() throws Exception {
        ISODCStatement s = host.document.insertAfter(Host.meta("ro"), null);
        s.setReadOnly(true);
        assertTrue(s.isReadOnly());
        // Read-only is stored as the IsProtected property of the section.
        assertEquals(Boolean.TRUE, section("ro").getPropertyValue("IsProtected"));
        s.setReadOnly(false);
        assertFalse(s.isReadOnly());
        // The colour integer 0xFFFF00 reaches BackColor unchanged.
        s.setStatementBackColor(Integer.valueOf(0xFFFF00));
        assertEquals(Integer.valueOf(0xFFFF00), section("ro").getPropertyValue("BackColor"));
    }

    @Test
    public void bulletsAndIndentGoOnTheStatementsParagraph() throws Exception {
        assertTrue(host.document.setStatementTypeImages(IMAGES));
        ISODCStatement s = host.document.insertAfter(Host.meta("b1"), null);
        // Type 1 at level 0 shows IMAGES[1].
        assertTrue(s.setType(1));
        assertEquals(IMAGES[1], bullet("b1"));
        // setType2(0, 3) sets both the image and the level: IMAGES[0] at level 3.
        assertTrue(s.setType2(0, 3));
        assertEquals(3, level("b1"));
        assertEquals(IMAGES[0], bullet("b1"));
        // Changing the indent to 5 keeps type 0's image at the new level.
        s.setIndentLevel(5);
        assertEquals(5, level("b1"));
        // An out-of-range level of 10 is refused with false. It changes neither the level, which
        // stays 5, nor the image rules at level 3.
        assertFalse(s.setType2(1, 10));
        assertEquals(5, level("b1"));
        assertEquals(IMAGES[0], bullet("b1", 3));
        // An indent of 12 is also ignored, while 6 is accepted.
        s.setIndentLevel(12);
        assertEquals(5, level("b1"));
        s.setIndentLevel(6);
        assertEquals(6, level("b1"));
    }

    @Test
    public void paragraphPropertiesActOnTheParagraphAtTheCursor() throws Exception {
        host.document.insertAfter(Host.meta("p1"), null).setPlainText("first");
        host.document.insertAfter(Host.meta("p2"), "p1").setPlainText("second");
        // Puts the cursor at offset 3 of p2, so ParaAdjust is set on p2 only and p1 keeps 0.
        host.frame().person.clickAt("p2", 3);
        host.document.setParagraphProperties("ParaAdjust", Short.valueOf((short) 1));
        assertEquals(Short.valueOf((short) 1), paragraph("p2").getPropertyValue("ParaAdjust"));
        assertEquals(Short.valueOf((short) 0), paragraph("p1").getPropertyValue("ParaAdjust"));
        assertEquals(Short.valueOf((short) 1), host.document.getParagraphProperties("ParaAdjust"));
    }

    @Test
    public void statementsLoadedGetTheirBulletsAtTheEnd() throws Exception {
        host.document.setStatementTypeImages(IMAGES);
        RMTMetadata meta = Host.meta("l1");
        meta.setType(1);
        meta.setIndentLevel(2);
        // While loading, insertAfter applies neither the bullet nor the indent from the metadata.
        // documentEndLoading then applies type 1 and level 2.
        host.document.documentStartLoading();
        host.document.insertAfter(meta, null);
        assertNull(bullet("l1"));
        assertEquals(0, level("l1"));
        host.document.documentEndLoading();
        assertEquals(2, level("l1"));
        assertEquals(IMAGES[1], bullet("l1"));
    }

    @Test
    public void textPropertiesActOnTheSelectionAndAreReadAtTheCursor() {
        ISODCStatement s = host.document.insertAfter(Host.meta("t1"), null);
        s.setPlainText("Hello world");
        // Selects offsets 0 to 5 of p's text, which is "Hello", so the next properties apply only
        // to that word.
        host.frame().person.select("t1", 0, 5);
        host.document.setTextProperties("CharFontName", "Courier");
        host.document.setTextProperties("CharHeight", Float.valueOf(18f));
        host.document.setTextProperties("CharWeight", Float.valueOf(150f));
        host.document.setTextProperties("CharColor", Integer.valueOf(0x336699));
        host.document.setTextProperties(RMTConstants.SODC_FONT_UNDERLINE, Short.valueOf((short) 1));
        assertEquals("Courier", host.document.getTextProperties("CharFontName"));
        assertEquals(Float.valueOf(18f), host.document.getTextProperties("CharHeight"));

        // Offset 2 lies inside "Hello" and reads back the applied values. Offset 8 lies in "world"
        // and reads the defaults: weight 100, height 12 and black.
        host.document.setCursorPosition("t1", (short) 2);
        assertEquals(Float.valueOf(150f), host.document.getTextProperties("CharWeight"));
        assertEquals("Courier", host.document.getTextProperties("CharFontName"));
        Color color = host.document.getCurrentCharColor();
        // 0x336699 splits into red 51, green 102 and blue 153.
        assertEquals(Arrays.asList(51, 102, 153), Arrays.asList(color.getRed(), color.getGreen(), color.getBlue()));
        // Underline set through the constant to 1 reads back as CharUnderline state true.
        assertEquals(Short.valueOf((short) 1), host.document.getTextProperties(RMTConstants.SODC_FONT_UNDERLINE));
        assertEquals(Boolean.TRUE, host.document.getStyleState("CharUnderline"));

        host.document.setCursorPosition("t1", (short) 8);
        assertEquals(Float.valueOf(100f), host.document.getTextProperties("CharWeight"));
        assertEquals(Float.valueOf(12f), host.document.getTextProperties("CharHeight"));
        color = host.document.getCurrentCharColor();
        assertEquals(Arrays.asList(0, 0, 0), Arrays.asList(color.getRed(), color.getGreen(), color.getBlue()));
    }

    @Test
    public void fontsComeFromTheOffice() {
        String[] names = host.document.getAvailableFontNames();
        assertTrue(names.length > 0);
        assertTrue(host.document.getFontSizes(names[0]).length > 0);
        // An unknown family gives an empty array rather than null.
        assertEquals(0, host.document.getFontSizes("No Such Font Family").length);
    }

    @Test
    public void statusFollowsTheCursorAndPassesToTheNextStatement() {
        ISODCStatement s = host.document.insertAfter(Host.meta("st1"), null);
        // "Bold" becomes bold and italic, followed by " plain" with no formatting.
        s.setRichText("<TEXT><B><I>Bold</I></B> plain</TEXT>");
        final List<StatusEvent> events = new ArrayList<StatusEvent>();
        host.document.addStatusChangeListener(events::add);
        host.document.setCursorPosition("st1", (short) 2);
        // One cursor move into "Bold" fires five events: name, size, bold, italic, underline. The
        // bold event at index 2 carries TRUE.
        assertEquals(5, events.size());
        assertEquals(Arrays.asList(StatusEvent.FONTNAME, StatusEvent.FONTSIZE, StatusEvent.FONTBOLD,
                StatusEvent.FONTITALIC, StatusEvent.FONTUNDERLINE),
                Arrays.asList(events.get(0).eventType, events.get(1).eventType, events.get(2).eventType,
                        events.get(3).eventType, events.get(4).eventType));
        assertEquals(Boolean.TRUE, events.get(2).state);
        assertEquals(Boolean.TRUE, host.document.getStyleState("CharBold"));
        assertEquals(Boolean.TRUE, host.document.getStyleState("CharItalic"));

        // The cursor is still in bold text, so the formatting carries into st2's new text, which
        // reads weight 150.
        ISODCStatement next = host.document.insertAfter(Host.meta("st2"), "st1");
        next.setPlainText("new");
        host.document.setCursorPosition("st2", (short) 1);
        assertEquals(Float.valueOf(150f), host.document.getTextProperties("CharWeight"));
        assertEquals(Boolean.TRUE, events.get(events.size() - 2).state);

        // Offset 8 lies in " plain", so bold turns off.
        host.document.setCursorPosition("st1", (short) 8);
        assertEquals(Boolean.FALSE, host.document.getStyleState("CharBold"));
    }
}
