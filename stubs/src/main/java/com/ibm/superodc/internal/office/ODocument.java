/* Stand-in for the office (a host program): a text document of the in-memory word processor. */
package com.ibm.superodc.internal.office;

import com.ibm.superodc.internal.office.OText.OPara;
import com.sun.star.beans.PropertyValue;
import com.sun.star.container.XNameAccess;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.lang.XServiceInfo;
import com.sun.star.style.XStyleFamiliesSupplier;
import com.sun.star.text.SelectedRichText;
import com.sun.star.text.XContentChangeListener;
import com.sun.star.text.XDragSourceListener4RMT;
import com.sun.star.text.XDropTargetListener4RMT;
import com.sun.star.text.XKeyListener4RMT;
import com.sun.star.text.XRmtStatusListener;
import com.sun.star.text.XText;
import com.sun.star.text.XTextDocument;
import com.sun.star.text.XTextFieldsSupplier;
import com.sun.star.util.XRefreshable;
import com.sun.star.text.XTextGraphicObjectsSupplier;
import com.sun.star.text.XTextRange;
import com.sun.star.text.XTextSectionsSupplier;
import com.sun.star.uno.Exception;
import com.sun.star.text.ContentChangeEvent;
import com.sun.star.text.ContentChangeType;
import com.sun.star.container.XIndexAccess;
import com.sun.star.util.XReplaceDescriptor;
import com.sun.star.util.XReplaceable;
import com.sun.star.util.XSearchDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The body text, its sections, styles and RMT listeners. */
public class ODocument implements XTextDocument, XMultiServiceFactory, XTextSectionsSupplier,
        XStyleFamiliesSupplier, XReplaceable, XTextGraphicObjectsSupplier, XTextFieldsSupplier, XRefreshable,
        XServiceInfo {

    final Office office;

    final OText body;

    OFrame frame;

    boolean rmtStart = false;

    boolean eventsEnabled = false;

    boolean loading = false;

    boolean dragSourceEnabled = true;

    boolean dragStartEnabled = false;

    int locks = 0;

    String[] bulletUrls = null;

    /** The user field masters by their full names. */
    final Map<String, Object> masters = new LinkedHashMap<String, Object>();

    /** How many graphics were made, for their names. */
    int graphics = 0;

    final List<XContentChangeListener> contentListeners = new ArrayList<XContentChangeListener>();

    final List<XRmtStatusListener> statusListeners = new ArrayList<XRmtStatusListener>();

    final List<XDropTargetListener4RMT> dropListeners = new ArrayList<XDropTargetListener4RMT>();

    final List<XDragSourceListener4RMT> dragListeners = new ArrayList<XDragSourceListener4RMT>();

    final List<XKeyListener4RMT> keyListeners = new ArrayList<XKeyListener4RMT>();

    final Props defaultTextStyle = new OStyle();

    ODocument(Office office) {
        this.office = office;
        this.body = new OText(this);
    }

    /** Writer's default character attributes. */
    Map<String, Object> defaultCharAttrs() {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("CharColor", Integer.valueOf(-1));
        m.put("CharWeight", Float.valueOf(100f));
        m.put("CharHeight", Float.valueOf(12f));
        m.put("CharPosture", com.sun.star.awt.FontSlant.NONE);
        m.put("CharUnderline", Short.valueOf((short) 0));
        m.put("CharFontName", "Times New Roman");
        return m;
    }

    /** The body and the texts of its table cells. */
    List<OText> texts() {
        return body.texts();
    }

    /** The character a graphic or field stands as, in whichever text holds it. */
    XTextRange anchorOf(Object content, String key) {
        synchronized (office) {
            for (OText text : texts()) {
                int s = 0;
                for (OPara p : text.paras) {
                    for (int o = 0; o < p.length(); o++) {
                        if (p.attrs.get(o).get(key) == content) {
                            return new ORange(text, s + o, s + o + 1, OText.NONE);
                        }
                    }
                    s += p.length() + 1;
                }
            }
            return null;
        }
    }

    /** Every section of the body and of its table cells. */
    public List<OSection> sections() {
        return body.sections();
    }

    public OSection section(String name) {
        for (OSection s : sections()) {
            if (s.name.equals(name)) {
                return s;
            }
        }
        return null;
    }

    /** Writes each paragraph as a line: its section's name (or nothing), a tab, its text. */
    public void save(java.io.OutputStream out) throws java.io.IOException {
        StringBuilder sb = new StringBuilder();
        synchronized (office) {
            for (OPara p : body.paras) {
                sb.append(p.statement()).append('\t').append(p.chars).append('\n');
            }
        }
        out.write(sb.toString().getBytes("UTF-8"));
    }

    /** Reads what {@link #save} wrote into this (new, empty) document. */
    public void load(java.io.InputStream in) throws java.io.IOException {
        String all = new String(in.readAllBytes(), "UTF-8");
        synchronized (office) {
            body.paras.clear();
            OSection section = null;
            for (String line : all.split("\n")) {
                int tab = line.indexOf('\t');
                String name = line.substring(0, tab);
                if (name.isEmpty()) {
                    section = null;
                } else if (section == null || !section.name.equals(name)) {
                    section = new OSection(office);
                    section.name = name;
                    section.text = body;
                }
                OPara p = new OPara(body, section);
                body.paras.add(p);
                body.insert(body.startOf(p), line.substring(tab + 1), null);
            }
            if (body.paras.isEmpty()) {
                body.paras.add(new OPara(body, null));
            }
        }
    }

    /** RMT editor events go out only while enabled and not loading. */
    boolean firing() {
        return eventsEnabled && !loading;
    }

    /** Tells the content change listeners of a change in a statement, while events go out. */
    void fire(ContentChangeType type, String statementId) {
        if (!firing()) {
            return;
        }
        ContentChangeEvent event = new ContentChangeEvent();
        event.ChangeType = type;
        event.StatementID = statementId;
        for (XContentChangeListener l : new ArrayList<XContentChangeListener>(contentListeners)) {
            l.contentChanged(event);
        }
    }

    // ---- XSearchable, XReplaceable ----

    public XSearchDescriptor createSearchDescriptor() {
        return new OSearch();
    }

    public XReplaceDescriptor createReplaceDescriptor() {
        return new OSearch();
    }

    /** The next match from a range: after its position, or before it when searching backwards. */
    public Object findNext(Object startAt, XSearchDescriptor desc) {
        synchronized (office) {
            ORange r = (ORange) startAt;
            return ((OSearch) desc).next(r.text, r.start());
        }
    }

    /**
     * Only the body text is searched, so matches inside table cells are never found; the office's
     * findAll also covers the text of tables.
     */
    public XIndexAccess findAll(XSearchDescriptor desc) {
        synchronized (office) {
            List<ORange> found = new ArrayList<ORange>();
            OSearch search = (OSearch) desc;
            for (int start : search.matches(body)) {
                found.add(new ORange(body, start, start + search.search.length(), OText.NONE));
            }
            return new OController.TextRanges(found);
        }
    }

    public int replaceAll(XSearchDescriptor desc) {
        synchronized (office) {
            return ((OSearch) desc).replaceAll(this);
        }
    }

    // ---- XTextDocument ----

    public XText getText() {
        return body;
    }

    public void lockControllers() {
        synchronized (office) {
            locks++;
        }
    }

    public void unlockControllers() {
        synchronized (office) {
            locks--;
        }
    }

    public void setRmtStart(boolean start) {
        rmtStart = start;
    }

    public void enableRMTEditorEvent(boolean enable) {
        eventsEnabled = enable;
    }

    public void documentStartLoading() {
        loading = true;
    }

    public void documentEndLoading() {
        loading = false;
    }

    public void addContentChangeListener(XContentChangeListener l) {
        contentListeners.add(l);
    }

    public void removeContentChangeListener(XContentChangeListener l) {
        contentListeners.remove(l);
    }

    public void addRmtStatusListener(XRmtStatusListener l) {
        statusListeners.add(l);
    }

    public void removeRmtStatusListener(XRmtStatusListener l) {
        statusListeners.remove(l);
    }

    public void addRMTDropListener(XDropTargetListener4RMT l) {
        dropListeners.add(l);
    }

    public void removeRMTDropListener(XDropTargetListener4RMT l) {
        dropListeners.remove(l);
    }

    public void addRMTDragSourceListener(XDragSourceListener4RMT l) {
        dragListeners.add(l);
    }

    public void removeRMTDragSourceListener(XDragSourceListener4RMT l) {
        dragListeners.remove(l);
    }

    public void addRMTKeyListener(XKeyListener4RMT l) {
        keyListeners.add(l);
    }

    public void removeRMTKeyListener(XKeyListener4RMT l) {
        keyListeners.remove(l);
    }

    public void setDragStartEnable(boolean enable) {
        dragStartEnabled = enable;
    }

    public void setDragSourceEnabled(boolean enabled) {
        dragSourceEnabled = enabled;
    }

    public boolean isDragSourceEnabled() {
        return dragSourceEnabled;
    }

    /** The view cursor's paragraph, from 1. */
    public int getLineNumber() {
        synchronized (office) {
            ORange c = frame.controller.cursor;
            return c.text.paras.indexOf(c.text.paraAt(c.caret.pos)) + 1;
        }
    }

    /** The section of the view cursor and its offset there; "" and 0 outside any. */
    public void getCurrentCursorPos(String[] statementID, short[] offset) {
        synchronized (office) {
            ORange c = frame.controller.cursor;
            OPara p = c.text.paraAt(c.caret.pos);
            statementID[0] = "";
            offset[0] = 0;
            if (p.section != null) {
                statementID[0] = p.section.name;
                offset[0] = (short) (c.caret.pos - c.text.startOf(c.text.paras.get(p.section.first())));
            }
        }
    }

    public String[] getAvailableFontNames() {
        return office.fontNames();
    }

    public int[] getFontSizes(String fontName) {
        return office.fontSizes(fontName);
    }

    public boolean setRmtBullets(String[] urls) {
        bulletUrls = urls;
        return urls != null;
    }

    public boolean setRmtBulletType(int type, int level) {
        synchronized (office) {
            return setRmtBulletTypeByRange(type, level, frame.controller.cursor);
        }
    }

    /** A bitmap bullet urls[type] at that level on the paragraphs of the range; false without such an image. */
    public boolean setRmtBulletTypeByRange(int type, int level, XTextRange range) {
        synchronized (office) {
            if (bulletUrls == null || type < 0 || type >= bulletUrls.length || bulletUrls[type] == null) {
                return false;
            }
            ONumberingRules rules = new ONumberingRules();
            rules.levels[level][0].Value = Short.valueOf(com.sun.star.style.NumberingType.BITMAP);
            rules.levels[level][1].Value = bulletUrls[type];
            for (OPara p : ((ORange) range).parasTouched()) {
                p.values.put("NumberingRules", rules);
                p.values.put("NumberingLevel", Short.valueOf((short) level));
                p.values.put("NumberingIsNumber", Boolean.TRUE);
            }
            return true;
        }
    }

    public SelectedRichText[] getSelectedRichTexts() {
        synchronized (office) {
            return frame.controller.selectedRichTexts();
        }
    }

    // ---- XMultiServiceFactory ----

    public Object createInstance(String service) throws Exception {
        // Only these six services can be made here, and any other name throws; the office's text
        // document creates many more, such as text frames, bookmarks and other field types.
        if (service.equals("com.sun.star.text.TextSection")) {
            return new OSection(office);
        }
        if (service.equals("com.sun.star.text.FieldMaster.User")) {
            return new OField.Master(this);
        }
        if (service.equals("com.sun.star.text.TextField.User")) {
            return new OField(this);
        }
        if (service.equals("com.sun.star.text.GraphicObject")) {
            return new OGraphic(this);
        }
        if (service.equals("com.sun.star.text.TextTable")) {
            return new OTable(this);
        }
        if (service.equals("com.sun.star.text.NumberingRules")) {
            return new ONumberingRules();
        }
        throw new Exception("unknown service " + service);
    }

    // ---- XTextSectionsSupplier, XStyleFamiliesSupplier ----

    public XNameAccess getTextSections() {
        return new ONames() {
            Map<String, Object> map() {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                for (OSection s : sections()) {
                    m.put(s.name, s);
                }
                return m;
            }
        };
    }

    /** Every graphic of the body and of its table cells, by name. */
    public XNameAccess getGraphicObjects() {
        return new ONames() {
            Map<String, Object> map() {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                for (Object graphic : contents(OText.GRAPHIC)) {
                    m.put(((OGraphic) graphic).name, graphic);
                }
                return m;
            }
        };
    }

    /** The graphics or fields (by their attribute key) of the body and its table cells, in order. */
    List<Object> contents(String key) {
        List<Object> list = new ArrayList<Object>();
        synchronized (office) {
            for (OText text : texts()) {
                for (OPara p : text.paras) {
                    for (Map<String, Object> a : p.attrs) {
                        if (a.get(key) != null) {
                            list.add(a.get(key));
                        }
                    }
                }
            }
        }
        return list;
    }

    public XNameAccess getTextFieldMasters() {
        return new ONames() {
            Map<String, Object> map() {
                return masters;
            }
        };
    }

    /** Every user field shows its master's content again. */
    public void refresh() {
        synchronized (office) {
            for (Object field : contents(OText.FIELD)) {
                ((OField) field).shown = (String) ((OField) field).master.values.get("Content");
            }
        }
    }

    /**
     * Only one family, ParagraphStyles, exists here, holding one style, "Default Text", and new
     * family objects are built on each call; the office's text documents also have character,
     * page, frame and numbering style families and many paragraph styles.
     */
    public XNameAccess getStyleFamilies() {
        final ONames paragraphStyles = new ONames.Fixed("Default Text", defaultTextStyle);
        return new ONames.Fixed("ParagraphStyles", paragraphStyles);
    }

    /**
     * Only this one service name is reported; the office's text document also supports others,
     * such as com.sun.star.document.OfficeDocument.
     */
    public boolean supportsService(String name) {
        return name.equals("com.sun.star.text.TextDocument");
    }

    /** The paragraph style "Default Text". */
    static class OStyle extends Props implements com.sun.star.style.XStyle {
        OStyle() {
            super(new String[] {"com.sun.star.style.ParagraphStyle"}, "ParaAdjust", Short.valueOf((short) 0),
                    "IsAutoUpdate", Boolean.FALSE);
        }
    }

    /** Numbering rules: ten levels of NumberingType, GraphicURL and GraphicSize. */
    public static class ONumberingRules implements com.sun.star.container.XIndexReplace {
        /**
         * Each level holds just three properties; the levels of the office's numbering rules carry
         * many more, such as Prefix, Suffix, Adjust and StartWith.
         */
        final PropertyValue[][] levels = new PropertyValue[10][];

        ONumberingRules() {
            for (int i = 0; i < 10; i++) {
                levels[i] = new PropertyValue[] {value("NumberingType", Short.valueOf((short) 4)),
                    value("GraphicURL", ""), value("GraphicSize", new com.sun.star.awt.Size())};
            }
        }

        static PropertyValue value(String name, Object v) {
            PropertyValue p = new PropertyValue();
            p.Name = name;
            p.Value = v;
            return p;
        }

        public int getCount() {
            return levels.length;
        }

        public boolean hasElements() {
            return true;
        }

        /** A copy of the level, as UNO hands out sequences. */
        public Object getByIndex(int i) throws com.sun.star.lang.IndexOutOfBoundsException {
            if (i < 0 || i >= levels.length) {
                throw new com.sun.star.lang.IndexOutOfBoundsException();
            }
            PropertyValue[] copy = new PropertyValue[levels[i].length];
            for (int j = 0; j < copy.length; j++) {
                copy[j] = value(levels[i][j].Name, levels[i][j].Value);
            }
            return copy;
        }

        public void replaceByIndex(int i, Object element) throws com.sun.star.lang.IndexOutOfBoundsException {
            if (i < 0 || i >= levels.length) {
                throw new com.sun.star.lang.IndexOutOfBoundsException();
            }
            levels[i] = (PropertyValue[]) element;
        }
    }
}
