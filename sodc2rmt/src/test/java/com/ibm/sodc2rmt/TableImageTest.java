/*
 * Drives the exception-editor table and image calls of the document through a Host, then checks
 * the results in the office text model that Host.office exposes. table() reads back the first
 * element of the office text, which is where a created table should sit. Tests fill cells with
 * results, images and statements. They change column widths, borders and splits, and they insert,
 * select, resize and repair images. Each test checks both the office objects and the document's
 * own statement list and events.
 */
package com.ibm.sodc2rmt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.sodc2rmt.event.ContentEvent;
import com.ibm.sodc2rmt.model.ISODCStatement;
import com.ibm.sodc2rmt.model.impl.StyledDocument;
import com.ibm.superodc.internal.office.OTable;
import com.sun.star.beans.XPropertySet;
import com.sun.star.container.XEnumerationAccess;
import com.sun.star.container.XNameAccess;
import com.sun.star.table.BorderLine;
import com.sun.star.text.TableColumnSeparator;
import com.sun.star.text.XText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The exception editor's table and images, through the viewer. */
public class TableImageTest {

    /**
     * JUnit Jupiter makes a new instance for each test method by default, so every test gets its
     * own Host and starts from an empty document.
     */
    private final Host host = new Host();

    /**
     * Enumerates the office text and looks only at its first element. It returns that element when
     * it is an OTable and null otherwise, so after the table is removed this method gives null.
     */
    private OTable table() throws Exception {
        Object first = ((XEnumerationAccess) host.office().getText()).createEnumeration().nextElement();
        return first instanceof OTable ? (OTable) first : null;
    }


    @Test
    public void aTableIsMadeAndFilledCellByCell() throws Exception {
        // Before any table exists, a cell lookup is expected to throw rather than return null.
        assertThrows(UnsupportedOperationException.class, () -> host.document.getStatementByCell("A1"));
        host.document.setStatementTypeImages(new String[] {"file:///images/step.png"});
        // A table of 3 by 2. The first argument, 3, is the count the office table then reports.
        assertTrue(host.document.createTableForExcEditor(3, 2));
        assertEquals(3, table().getCount());
        host.document.insertResultIntoCell("B1", "passed");
        assertEquals("passed", ((XText) table().getCellByName("B1")).getString());
        host.document.insertImageIntoCell("B2", "shot.png");
        assertTrue(host.office().getGraphicObjects().hasElements());
        // The statements go in as A3, A1, A2, B3, yet getStatementsList below returns row1, row2,
        // row3, row3b. The list therefore follows cell position, not the order of insertion.
        ISODCStatement third = host.document.insertStatementIntoCell("A3", Host.meta("row3"));
        ISODCStatement first = host.document.insertStatementIntoCell("A1", Host.meta("row1"));
        ISODCStatement second = host.document.insertStatementIntoCell("A2", Host.meta("row2"));
        host.document.insertStatementIntoCell("B3", Host.meta("row3b"));
        // Plain text set on a statement that lives in a cell is written into that cell's text,
        // here A2.
        second.setPlainText("in a cell");
        assertEquals("in a cell", ((XText) table().getCellByName("A2")).getString());
        assertEquals(first, host.document.getStatementByCell("A1"));
        assertEquals(Arrays.asList("row1", "row2", "row3", "row3b"), Host.ids(host.document.getStatementsList()));
        assertEquals(third, host.document.getStatement("row3"));
    }

    @Test
    public void columnsBordersAndSplitsChangeTheTable() throws Exception {
        // With 3 columns the table has 2 separators, one fewer than the columns. Setting column 1
        // to 7000 moves separator index 1 to position 7000.
        host.document.createTableForExcEditor(2, 3);
        host.document.setTableColumnWidth(1, 7000);
        TableColumnSeparator[] separators = (TableColumnSeparator[]) table().getPropertyValue("TableColumnSeparators");
        assertEquals(2, separators.length);
        assertEquals(7000, separators[1].Position);
        // Showing B1's border gives each edge a line, here read as an outer width of 10 on the top
        // edge.
        host.document.setBorderVisible("B1", true);
        XPropertySet b1 = (XPropertySet) table().getCellByName("B1");
        assertEquals(10, ((BorderLine) b1.getPropertyValue("TopBorder")).OuterLineWidth);
        // Splitting A2 with a count of 1 turns it into the two cells A2.1 and A2.2. The new cell
        // A2.1 carries a left border of the same width of 10.
        host.document.splitCell("A2", (short) 1, true, true);
        assertNotNull(table().getCellByName("A2.1"));
        assertNotNull(table().getCellByName("A2.2"));
        assertEquals(10, ((BorderLine) ((XPropertySet) table().getCellByName("A2.1"))
                .getPropertyValue("LeftBorder")).OuterLineWidth);
        host.document.setStatementTypeImages(new String[] {"file:///images/step.png"});
        host.document.insertStatementIntoCell("A2.2", Host.meta("split"));
        // Removing the table takes with it every statement, including the one in the split cell
        // A2.2, and every section.
        host.document.removeTableFromExcEditor();
        assertEquals(null, table());
        assertTrue(host.document.getStatementsList().isEmpty());
        assertTrue(host.sections().isEmpty());
    }

    @Test
    public void anImageGoesAtTheCursorAndCanBeSelected() throws Exception {
        // A null predecessor puts the statement first in the empty document.
        ISODCStatement s = host.document.insertAfter(Host.meta("img"), null);
        s.setPlainText("see ");
        // The cursor is moved to the end of "see " first, so the image lands right after that
        // text.
        host.document.setCursorToStatementEnd("img");
        host.document.insertImage("pictures/figure.png");
        XNameAccess graphics = host.office().getGraphicObjects();
        String name = graphics.getElementNames()[0];
        String url = (String) ((XPropertySet) graphics.getByName(name)).getPropertyValue("GraphicURL");
        assertEquals("file:///" + new File("pictures/figure.png").getCanonicalPath(), url);
        assertTrue(s.getRichText().contains("see <IMG SRC=\"" + url + "\">"));
        // Once the graphic is clicked, the selection type is IMAGE_SUPPORT, there is no selected
        // text and text properties read back as null. Setting CharWeight while the image is
        // selected must still not throw.
        host.frame().person.clickGraphic(name);
        assertEquals("IMAGE_SUPPORT", host.document.getSelectionType());
        assertNull(((StyledDocument) host.document).getSelectedText());
        assertNull(host.document.getTextProperties("CharWeight"));
        host.document.setTextProperties("CharWeight", Float.valueOf(150f));
        // An id that matches no statement is expected to give back s, the only statement in the
        // document.
        assertEquals(s, host.document.getStatement("no-such-statement"));
        List<ContentEvent> events = new Vector<ContentEvent>();
        host.document.addContentChangeListener(events::add);
        // The resize is not assumed to be reported during the call itself; the test pumps until
        // the listener has recorded an event.
        host.frame().person.resizeGraphic(name, 2000, 1500);
        assertTrue(Host.pump(() -> !events.isEmpty()));
        // A resize is reported as IMAGERESIZE, carrying the uid of the statement that holds the
        // image.
        assertEquals(ContentEvent.EVENTTYPE_IMAGERESIZE, events.get(0).type);
        assertEquals("img", events.get(0).uid);
    }

    @Test
    public void fixpicurlsTurnsBackslashesIntoSlashes() throws Exception {
        ISODCStatement s = host.document.insertAfter(Host.meta("pic"), null);
        s.setRichText("<TEXT><IMG SRC=\"file:///C:\\images\\a.png\"> a picture</TEXT>");
        ((StyledDocument) host.document).fixpicurls();
        XNameAccess graphics = host.office().getGraphicObjects();
        Object graphic = graphics.getByName(graphics.getElementNames()[0]);
        assertEquals("file:///C:/images/a.png", ((XPropertySet) graphic).getPropertyValue("GraphicURL"));
    }
}
