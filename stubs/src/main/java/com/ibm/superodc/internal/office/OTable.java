/* Stand-in for the office (a host program): a text table of the in-memory word processor. */
package com.ibm.superodc.internal.office;

import com.ibm.superodc.internal.office.OText.OPara;
import com.sun.star.table.BorderLine;
import com.sun.star.table.TableBorder;
import com.sun.star.table.XCell;
import com.sun.star.table.XTableRows;
import com.sun.star.text.TableColumnSeparator;
import com.sun.star.text.XTextRange;
import com.sun.star.text.XTextTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of cells, each cell a text. Cells are named by column letter and row number (A1, B1, ...);
 * the parts of a split cell add ".1", ".2", ... to the name. The table stands in its text as a
 * paragraph of its own.
 */
public class OTable extends Props implements XTextTable, XTableRows {

    final ODocument doc;

    final List<List<OCell>> rows = new ArrayList<List<OCell>>();

    /** The paragraph the table stands in, or null while it is not in a text. */
    OPara slot;

    OTable(ODocument doc) {
        super(new String[] {"com.sun.star.text.TextTable"}, "TableBorder", new TableBorder(),
                "TableColumnSeparators", new TableColumnSeparator[0]);
        this.doc = doc;
    }

    public void initialize(int nRows, int nColumns) {
        synchronized (doc.office) {
            rows.clear();
            for (int r = 0; r < nRows; r++) {
                List<OCell> row = new ArrayList<OCell>();
                for (int c = 0; c < nColumns; c++) {
                    row.add(new OCell(this, c, ""));
                }
                rows.add(row);
            }
            TableColumnSeparator[] seps = new TableColumnSeparator[Math.max(0, nColumns - 1)];
            for (int i = 0; i < seps.length; i++) {
                seps[i] = new TableColumnSeparator();
                seps[i].Position = (short) (10000 * (i + 1) / nColumns);
            }
            values.put("TableColumnSeparators", seps);
        }
    }

    /** All cells, row by row. */
    public List<OCell> cells() {
        List<OCell> all = new ArrayList<OCell>();
        for (List<OCell> row : rows) {
            all.addAll(row);
        }
        return all;
    }

    public String nameOf(OCell cell) {
        int r = rowOf(cell);
        return r < 0 ? null : (char) ('A' + cell.column) + String.valueOf(r + 1) + cell.suffix;
    }

    public XCell getCellByName(String name) {
        synchronized (doc.office) {
            for (OCell cell : cells()) {
                if (name.equals(nameOf(cell))) {
                    return cell;
                }
            }
            return null;
        }
    }

    public XTableRows getRows() {
        return this;
    }

    public void removeByIndex(int index, int count) {
        synchronized (doc.office) {
            rows.subList(index, Math.min(rows.size(), index + count)).clear();
        }
    }

    public int getCount() {
        return rows.size();
    }

    public Object getByIndex(int i) throws com.sun.star.lang.IndexOutOfBoundsException {
        if (i < 0 || i >= rows.size()) {
            throw new com.sun.star.lang.IndexOutOfBoundsException();
        }
        return rows.get(i);
    }

    public boolean hasElements() {
        return !rows.isEmpty();
    }

    /** Splits a cell into count + 1 parts, named after it with ".1", ".2", ... */
    public void splitCell(String name, short count, boolean horizontal) {
        synchronized (doc.office) {
            OCell cell = (OCell) getCellByName(name);
            List<OCell> row = rows.get(rowOf(cell));
            int at = row.indexOf(cell);
            String base = cell.suffix;
            cell.suffix = base + ".1";
            for (int k = 2; k <= count + 1; k++) {
                row.add(at + k - 1, new OCell(this, cell.column, base + "." + k));
            }
        }
    }

    int rowOf(OCell cell) {
        for (int r = 0; r < rows.size(); r++) {
            if (rows.get(r).contains(cell)) {
                return r;
            }
        }
        return -1;
    }

    /** The table gets a paragraph of its own: before the paragraph at pos when pos is its start, else after it. */
    void insertAt(OText text, int pos) {
        OPara p = text.paraAt(pos);
        OPara mine = new OPara(text, p.section);
        mine.table = this;
        slot = mine;
        int i = text.paras.indexOf(p);
        if (pos == text.startOf(p)) {
            text.addParaBefore(i, mine);
        } else {
            text.addParaAfter(i, mine);
        }
    }

    public XTextRange getAnchor() {
        synchronized (doc.office) {
            int s = slot.text.startOf(slot);
            return new ORange(slot.text, s, s, OText.NONE);
        }
    }

    /** A cell: a text with borders. */
    public static class OCell extends OText implements XCell, com.sun.star.beans.XPropertySet {
        final OTable table;

        final int column;

        String suffix;

        private final Props borders = new Props(new String[] {"com.sun.star.table.Cell"}, "TopBorder",
                new BorderLine(), "BottomBorder", new BorderLine(), "LeftBorder", new BorderLine(), "RightBorder",
                new BorderLine());

        OCell(OTable table, int column, String suffix) {
            super(table.doc);
            this.table = table;
            this.column = column;
            this.suffix = suffix;
        }

        public Object getPropertyValue(String name) throws com.sun.star.beans.UnknownPropertyException {
            return borders.getPropertyValue(name);
        }

        public void setPropertyValue(String name, Object value) throws com.sun.star.beans.UnknownPropertyException {
            borders.setPropertyValue(name, value);
        }

        public com.sun.star.beans.XPropertySetInfo getPropertySetInfo() {
            return borders;
        }
    }
}
