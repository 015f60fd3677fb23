/* Stand-in for the office (a host program): a text of the in-memory word processor. */
package com.ibm.superodc.internal.office;

import com.sun.star.container.NoSuchElementException;
import com.sun.star.container.XEnumeration;
import com.sun.star.container.XEnumerationAccess;
import com.sun.star.lang.IllegalArgumentException;
import com.sun.star.lang.XServiceInfo;
import com.sun.star.text.XText;
import com.sun.star.text.XTextContent;
import com.sun.star.text.XTextCursor;
import com.sun.star.text.XTextRange;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The body or a table cell: paragraphs of characters. A position is an offset in the whole text,
 * where each paragraph break counts one. Ranges keep marks that edits shift.
 */
public class OText implements XText, XEnumerationAccess, XServiceInfo {

    /** Where a position came from: the start or the end of a range, or neither. */
    public static final int NONE = 0, START = 1, END = 2;

    /** A graphic stands in the text as this character; its attributes hold it under GRAPHIC. */
    public static final char OBJECT = '\uFFFC';

    public static final String GRAPHIC = "Graphic", FIELD = "Field";

    public static final class Mark {
        int pos;
        int bias;

        Mark(int pos, int bias) {
            this.pos = pos;
            this.bias = bias;
        }
    }

    final ODocument doc;

    final List<OPara> paras = new ArrayList<OPara>();

    private final List<WeakReference<Mark>> marks = new ArrayList<WeakReference<Mark>>();

    public OText(ODocument doc) {
        this.doc = doc;
        paras.add(new OPara(this, null));
    }

    // ---- positions ----

    Mark mark(int pos, int bias) {
        Mark m = new Mark(pos, bias);
        marks.add(new WeakReference<Mark>(m));
        if (marks.size() > 4096) {
            for (Iterator<WeakReference<Mark>> i = marks.iterator(); i.hasNext();) {
                if (i.next().get() == null) {
                    i.remove();
                }
            }
        }
        return m;
    }

    private void shift(int at, int delta, boolean includeAt) {
        for (WeakReference<Mark> r : marks) {
            Mark m = r.get();
            if (m != null && (m.pos > at || (includeAt && m.pos == at))) {
                m.pos += delta;
            }
        }
    }

    /** Moves the marks after a position by delta (those at it stay). */
    void shiftAfter(int at, int delta) {
        shift(at, delta, false);
    }

    private void collapse(int a, int b) {
        for (WeakReference<Mark> r : marks) {
            Mark m = r.get();
            if (m != null) {
                if (m.pos > b) {
                    m.pos -= b - a;
                } else if (m.pos > a) {
                    m.pos = a;
                }
            }
        }
    }

    public int length() {
        int n = paras.size() - 1;
        for (OPara p : paras) {
            n += p.length();
        }
        return n;
    }

    int startOf(OPara p) {
        int s = 0;
        for (OPara q : paras) {
            if (q == p) {
                return s;
            }
            s += q.length() + 1;
        }
        throw new com.sun.star.uno.RuntimeException("paragraph is not in this text");
    }

    int endOf(OPara p) {
        return startOf(p) + p.length();
    }

    /** The paragraph holding a position (a position at a break is the end of the one before). */
    OPara paraAt(int pos) {
        int s = 0;
        for (OPara p : paras) {
            if (pos <= s + p.length()) {
                return p;
            }
            s += p.length() + 1;
        }
        return paras.get(paras.size() - 1);
    }

    /** The text between two positions: a graphic shows nothing, a field its text. */
    String string(int a, int b) {
        StringBuilder sb = new StringBuilder(raw(a, b));
        for (int i = sb.length() - 1; i >= 0; i--) {
            if (sb.charAt(i) == OBJECT) {
                Object field = attrsAt(a + i + 1).get(FIELD);
                sb.replace(i, i + 1, field == null ? "" : ((OField) field).shown);
            }
        }
        return sb.toString();
    }

    /** The text between two positions, paragraph breaks as '\n'. */
    String raw(int a, int b) {
        StringBuilder sb = new StringBuilder();
        int s = 0;
        for (OPara p : paras) {
            int e = s + p.length();
            if (e >= a && s <= b) {
                if (s > a) {
                    sb.append('\n');
                }
                sb.append(p.chars, Math.max(a, s) - s, Math.min(b, e) - s);
            }
            s = e + 1;
        }
        return sb.toString();
    }

    /** The character attributes in force at a position: those of the character before it in its paragraph. */
    Map<String, Object> attrsAt(int pos) {
        OPara p = paraAt(pos);
        int o = pos - startOf(p);
        return o > 0 ? p.attrs.get(o - 1) : p.charDefaults;
    }

    /** The attributes of the first character of a range, or those in force at its start. */
    Map<String, Object> firstAttrs(int a, int b) {
        OPara p = paraAt(a);
        int o = a - startOf(p);
        if (a < b && o < p.length()) {
            return p.attrs.get(o);
        }
        return attrsAt(a);
    }

    // ---- edits ----

    /** Inserts text at a position; '\n' breaks the paragraph. Marks at the position move after it. */
    void insert(int pos, String s, Map<String, Object> attrs) {
        OPara p = paraAt(pos);
        int o = pos - startOf(p);
        if (attrs == null) {
            attrs = plain(o > 0 ? p.attrs.get(o - 1) : p.charDefaults);
        }
        int idx = paras.indexOf(p);
        String[] parts = s.split("\n", -1);
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                OPara q = p.split(o);
                paras.add(++idx, q);
                p = q;
                o = 0;
            }
            for (int j = 0; j < parts[i].length(); j++) {
                p.chars.insert(o, parts[i].charAt(j));
                p.attrs.add(o++, attrs);
            }
        }
        shift(pos, s.length(), true);
    }

    /** Deletes the characters and breaks between two positions; the first paragraph takes in the rest of the last. */
    void delete(int a, int b) {
        if (a >= b) {
            return;
        }
        OPara pa = paraAt(a);
        OPara pb = paraAt(b);
        int oa = a - startOf(pa);
        int ob = b - startOf(pb);
        if (pa == pb) {
            pa.remove(oa, ob);
        } else {
            pa.remove(oa, pa.length());
            pa.chars.append(pb.chars.substring(ob));
            pa.attrs.addAll(pb.attrs.subList(ob, pb.length()));
            int ia = paras.indexOf(pa);
            int ib = paras.indexOf(pb);
            paras.subList(ia + 1, ib + 1).clear();
        }
        collapse(a, b);
    }

    /** Replaces the text between two positions; the new text takes the attributes of the first replaced character. */
    void replace(int a, int b, String s) {
        Map<String, Object> attrs = a < b ? plain(firstAttrs(a, b)) : null;
        delete(a, b);
        insert(a, s, attrs);
    }

    /** Puts a new paragraph before the paragraph at index i; marks at its start stay with it. */
    void addParaBefore(int i, OPara q) {
        int at = startOf(paras.get(i));
        paras.add(i, q);
        shift(at, q.length() + 1, true);
    }

    /** Puts a new paragraph after the paragraph at index i; marks at that one's end stay there. */
    void addParaAfter(int i, OPara q) {
        int at = endOf(paras.get(i));
        paras.add(i + 1, q);
        shift(at, q.length() + 1, false);
    }

    /** Removes a paragraph with its text; a text always keeps one paragraph. */
    void removePara(OPara p) {
        if (paras.size() == 1) {
            delete(0, p.length());
            p.section = null;
            p.table = null;
            return;
        }
        int s = startOf(p);
        if (paras.indexOf(p) == paras.size() - 1) {
            paras.remove(p);
            collapse(s - 1, s + p.length());
        } else {
            paras.remove(p);
            collapse(s, s + p.length() + 1);
        }
    }

    /** The top-level parts between two positions: free paragraphs, sections and tables, in order. */
    List<Object> parts(int a, int b, boolean sectionsAsParts) {
        List<Object> list = new ArrayList<Object>();
        int s = 0;
        for (OPara p : paras) {
            int e = s + p.length();
            if (e >= a && s <= b) {
                Object part = p.table != null && !(sectionsAsParts && p.section != null) ? p.table
                        : (sectionsAsParts && p.section != null ? p.section : p);
                if (!list.contains(part)) {
                    list.add(part);
                }
            }
            s = e + 1;
        }
        return list;
    }

    /** This text and the texts of the cells of its tables. */
    List<OText> texts() {
        List<OText> list = new ArrayList<OText>();
        list.add(this);
        for (OPara p : paras) {
            if (p.table != null) {
                for (OText cell : p.table.cells()) {
                    list.addAll(cell.texts());
                }
            }
        }
        return list;
    }

    List<OSection> sections() {
        List<OSection> list = new ArrayList<OSection>();
        for (OPara p : paras) {
            if (p.section != null && !list.contains(p.section)) {
                list.add(p.section);
            }
            if (p.table != null) {
                for (OText cell : p.table.cells()) {
                    list.addAll(cell.sections());
                }
            }
        }
        return list;
    }

    // ---- XText ----

    public XText getText() {
        return this;
    }

    public XTextRange getStart() {
        synchronized (doc.office) {
            return new ORange(this, 0, 0, START);
        }
    }

    public XTextRange getEnd() {
        synchronized (doc.office) {
            int n = length();
            return new ORange(this, n, n, END);
        }
    }

    public String getString() {
        synchronized (doc.office) {
            return string(0, length());
        }
    }

    public void setString(String s) {
        synchronized (doc.office) {
            while (paras.size() > 1) {
                removePara(paras.get(paras.size() - 1));
            }
            removePara(paras.get(0));
            insert(0, s, null);
        }
    }

    public XTextCursor createTextCursor() {
        synchronized (doc.office) {
            return new ORange(this, 0, 0, NONE);
        }
    }

    public XTextCursor createTextCursorByRange(XTextRange range) {
        synchronized (doc.office) {
            ORange r = (ORange) range;
            return new ORange(this, r.start(), r.end(), NONE);
        }
    }

    public void insertString(XTextRange range, String s, boolean absorb) {
        synchronized (doc.office) {
            ORange r = (ORange) range;
            if (absorb) {
                r.setString(s);
            } else {
                insert(r.end(), s, null);
            }
        }
    }

    public void insertTextContent(XTextRange range, XTextContent content, boolean absorb)
            throws IllegalArgumentException {
        synchronized (doc.office) {
            ORange r = (ORange) range;
            if (absorb) {
                delete(r.start(), r.end());
            }
            int pos = r.start();
            int bias = r.isCollapsed() ? r.startBias() : START;
            if (content instanceof OSection) {
                ((OSection) content).insertAt(this, pos, bias);
            } else if (content instanceof OTable) {
                ((OTable) content).insertAt(this, pos);
            } else if (content instanceof OGraphic || content instanceof OField) {
                String key = content instanceof OGraphic ? GRAPHIC : FIELD;
                insert(pos, String.valueOf(OBJECT), with(plain(attrsAt(pos)), key, content));
            } else {
                throw new IllegalArgumentException("unknown text content");
            }
        }
    }

    public void removeTextContent(XTextContent content) throws NoSuchElementException {
        synchronized (doc.office) {
            if (content instanceof OPara && paras.contains(content)) {
                removePara((OPara) content);
            } else if (content instanceof OSection && sections().contains(content)) {
                ((OSection) content).remove();
            } else if (content instanceof OTable && ((OTable) content).slot != null
                    && paras.contains(((OTable) content).slot)) {
                removePara(((OTable) content).slot);
                ((OTable) content).slot = null;
            } else {
                throw new NoSuchElementException("not in this text");
            }
        }
    }

    public XEnumeration createEnumeration() {
        synchronized (doc.office) {
            return new OEnumeration(parts(0, length(), true));
        }
    }

    public boolean hasElements() {
        return true;
    }

    public boolean supportsService(String name) {
        return name.equals("com.sun.star.text.Text");
    }

    /** A paragraph: characters with their attributes, paragraph attributes, and the section or table it belongs to. */
    public static class OPara extends Props implements XTextContent {

        final OText text;

        final StringBuilder chars = new StringBuilder();

        final List<Map<String, Object>> attrs = new ArrayList<Map<String, Object>>();

        /** Character attributes of text typed into the paragraph while it is empty. */
        Map<String, Object> charDefaults;

        OSection section;

        /** The table this paragraph stands for, or null. */
        OTable table;

        OPara(OText text, OSection section) {
            super(new String[] {"com.sun.star.text.Paragraph"}, "ParaAdjust", Short.valueOf((short) 0),
                    "NumberingLevel", Short.valueOf((short) 0), "NumberingRules", null,
                    "NumberingIsNumber", Boolean.TRUE);
            this.text = text;
            this.section = section;
            this.charDefaults = text.doc.defaultCharAttrs();
        }

        int length() {
            return chars.length();
        }

        /** The name of the section (statement) this paragraph belongs to, or "". */
        String statement() {
            return section == null ? "" : section.name;
        }

        /** Cuts the paragraph at an offset; the returned paragraph holds the rest and the same attributes. */
        OPara split(int o) {
            OPara q = new OPara(text, section);
            q.values.putAll(values);
            q.charDefaults = o > 0 ? attrs.get(o - 1) : charDefaults;
            q.chars.append(chars.substring(o));
            q.attrs.addAll(attrs.subList(o, length()));
            remove(o, length());
            return q;
        }

        void remove(int a, int b) {
            chars.delete(a, b);
            attrs.subList(a, b).clear();
        }

        public XTextRange getAnchor() {
            synchronized (text.doc.office) {
                int s = text.startOf(this);
                return new ORange(text, s, s + length(), NONE);
            }
        }
    }

    /** An enumeration over a list made when it was created. */
    public static class OEnumeration implements XEnumeration {
        private final List<Object> items;

        private int next = 0;

        public OEnumeration(List<Object> items) {
            this.items = items;
        }

        public boolean hasMoreElements() {
            return next < items.size();
        }

        public Object nextElement() throws NoSuchElementException {
            if (next >= items.size()) {
                throw new NoSuchElementException();
            }
            return items.get(next++);
        }
    }

    /** Character attributes for text: those given, without a graphic or field. */
    static Map<String, Object> plain(Map<String, Object> attrs) {
        Map<String, Object> m = new HashMap<String, Object>(attrs);
        m.remove(GRAPHIC);
        m.remove(FIELD);
        return m;
    }

    static Map<String, Object> with(Map<String, Object> attrs, String name, Object value) {
        Map<String, Object> m = new HashMap<String, Object>(attrs);
        m.put(name, value);
        return m;
    }
}
