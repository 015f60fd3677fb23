/* Stand-in for the office (a host program): the controller of a frame, with view cursor and selection. */
package com.ibm.superodc.internal.office;

import com.sun.star.container.XIndexAccess;
import com.sun.star.frame.XController;
import com.sun.star.frame.XDispatch;
import com.sun.star.frame.XDispatchProvider;
import com.sun.star.lang.IllegalArgumentException;
import com.sun.star.lang.XServiceInfo;
import com.sun.star.text.SelectedRichText;
import com.sun.star.text.SelectedStatement;
import com.sun.star.text.XTextRange;
import com.sun.star.text.XTextViewCursor;
import com.sun.star.text.XTextViewCursorSupplier;
import com.sun.star.ui.XContextMenuInterception;
import com.sun.star.ui.XContextMenuInterceptor;
import com.sun.star.view.XSelectionChangeListener;
import com.sun.star.view.XSelectionSupplier;

import java.util.ArrayList;
import java.util.List;

/**
 * The selection is the view cursor's range, or several ranges after a find-all result was
 * selected, or a graphic.
 */
public class OController implements XController, XSelectionSupplier, XTextViewCursorSupplier,
        XDispatchProvider, XContextMenuInterception {

    final OFrame frame;

    final ViewCursor cursor;

    /** Ranges selected together (a find-all result), or null when the view cursor is the selection. */
    List<ORange> ranges = null;

    /** A selected graphic, or null. */
    Object graphic = null;

    final List<XSelectionChangeListener> selectionListeners = new ArrayList<XSelectionChangeListener>();

    final List<XContextMenuInterceptor> interceptors = new ArrayList<XContextMenuInterceptor>();

    OController(OFrame frame) {
        this.frame = frame;
        this.cursor = new ViewCursor(frame.doc.body);
    }

    public XTextViewCursor getViewCursor() {
        return cursor;
    }

    public Object getSelection() {
        synchronized (frame.office) {
            if (graphic != null) {
                return graphic;
            }
            List<ORange> list = new ArrayList<ORange>();
            if (ranges != null) {
                list.addAll(ranges);
            } else {
                list.add(new ORange(cursor.text, cursor.start(), cursor.end(), OText.NONE));
            }
            return new TextRanges(list);
        }
    }

    /** Selects a range (the view cursor covers it), a list of ranges, or a graphic. */
    public boolean select(Object object) throws IllegalArgumentException {
        synchronized (frame.office) {
            if (object instanceof ORange) {
                cursor.gotoRange((XTextRange) object, false);
            } else if (object instanceof XIndexAccess && ((XIndexAccess) object).getCount() > 0) {
                XIndexAccess all = (XIndexAccess) object;
                ranges = new ArrayList<ORange>();
                try {
                    for (int i = 0; i < all.getCount(); i++) {
                        ranges.add((ORange) all.getByIndex(i));
                    }
                } catch (com.sun.star.uno.Exception e) {
                    throw new IllegalArgumentException(e.getMessage());
                }
                ORange last = ranges.get(ranges.size() - 1);
                List<ORange> keep = ranges;
                cursor.gotoRange(last, false);
                ranges = keep;
            } else if (object instanceof OGraphic) {
                cursor.gotoRange(((OGraphic) object).getAnchor(), false);
                graphic = object;
            } else {
                throw new IllegalArgumentException("cannot select this");
            }
        }
        selectionChanged();
        return true;
    }

    /**
     * What a formatting command acts on: the selected ranges, or the word the collapsed view
     * cursor stands in, or the cursor's place.
     */
    List<ORange> targets() {
        List<ORange> list = new ArrayList<ORange>();
        if (ranges != null) {
            list.addAll(ranges);
            return list;
        }
        ORange r = new ORange(cursor.text, cursor.start(), cursor.end(), OText.NONE);
        if (r.isCollapsed() && !r.isStartOfWord() && !r.isEndOfWord()) {
            r.gotoStartOfWord(false);
            r.gotoEndOfWord(true);
        }
        list.add(r);
        return list;
    }

    void setOnTargets(String name, Object value) {
        try {
            for (ORange r : targets()) {
                r.setPropertyValue(name, value);
            }
        } catch (com.sun.star.beans.UnknownPropertyException e) {
            throw new com.sun.star.uno.RuntimeException(e.getMessage());
        }
    }

    /** Puts the view cursor over a statement's text from one offset to another. */
    void place(String statement, int from, int to) {
        synchronized (frame.office) {
            ORange anchor = (ORange) frame.doc.section(statement).getAnchor();
            cursor.gotoRange(anchor.getStart(), false);
            cursor.goRight((short) from, false);
            cursor.goRight((short) (to - from), true);
        }
    }

    /** Tells the selection change listeners, outside the office's lock. */
    void selectionChanged() {
        List<XSelectionChangeListener> copy;
        synchronized (frame.office) {
            copy = new ArrayList<XSelectionChangeListener>(selectionListeners);
        }
        for (XSelectionChangeListener l : copy) {
            com.sun.star.lang.EventObject event = new com.sun.star.lang.EventObject();
            event.Source = this;
            l.selectionChanged(event);
        }
    }

    public void addSelectionChangeListener(XSelectionChangeListener l) {
        synchronized (frame.office) {
            selectionListeners.add(l);
        }
    }

    public void removeSelectionChangeListener(XSelectionChangeListener l) {
        synchronized (frame.office) {
            selectionListeners.remove(l);
        }
    }

    public void registerContextMenuInterceptor(XContextMenuInterceptor interceptor) {
        synchronized (frame.office) {
            interceptors.add(interceptor);
        }
    }

    public void releaseContextMenuInterceptor(XContextMenuInterceptor interceptor) {
        synchronized (frame.office) {
            interceptors.remove(interceptor);
        }
    }

    /**
     * The target frame name and the search flags are ignored here, and the dispatch is found by
     * URL alone; the office's controller takes the target and the flags into account when it picks
     * a dispatch.
     */
    public XDispatch queryDispatch(com.sun.star.util.URL url, String target, int flags) {
        return frame.dispatch(url);
    }

    /** Each selected range's rich text and the sections it touches: 1 wholly, 2 in part. */
    SelectedRichText[] selectedRichTexts() {
        OController.TextRanges selection = (TextRanges) getSelection();
        SelectedRichText[] all = new SelectedRichText[selection.list.size()];
        for (int i = 0; i < all.length; i++) {
            ORange r = selection.list.get(i);
            all[i] = new SelectedRichText();
            all[i].richText = r.getRichText();
            String[] ids = r.getStatementIDs();
            all[i].statements = new SelectedStatement[ids.length];
            for (int j = 0; j < ids.length; j++) {
                OSection section = frame.doc.section(ids[j]);
                XTextRange anchor = section.getAnchor();
                all[i].statements[j] = new SelectedStatement();
                all[i].statements[j].statementID = ids[j];
                all[i].statements[j].selectionType = (short) (r.start() <= ((ORange) anchor).start()
                        && r.end() >= ((ORange) anchor).end() ? 1 : 2);
            }
        }
        return all;
    }

    /** The view cursor: moving it ends a selection of several ranges or of a graphic. */
    public class ViewCursor extends ORange implements XTextViewCursor {
        ViewCursor(OText text) {
            super(text, 0, 0, OText.NONE);
        }

        /** The statement at the caret, or "". */
        String statement() {
            return text.paraAt(caret.pos).statement();
        }

        void moveTo(int pos, int bias, boolean expand) {
            ranges = null;
            graphic = null;
            super.moveTo(pos, bias, expand);
        }

        /** The view cursor follows a range into another text (a table cell). */
        public void gotoRange(XTextRange range, boolean expand) {
            synchronized (lock()) {
                ORange r = (ORange) range;
                if (r.text != text && !expand) {
                    text = r.text;
                    anchor = text.mark(0, OText.NONE);
                    caret = text.mark(0, OText.NONE);
                }
                super.gotoRange(range, expand);
            }
        }
    }

    /** A selection of text ranges. */
    public static class TextRanges implements XIndexAccess, XServiceInfo {
        final List<ORange> list;

        public TextRanges(List<ORange> list) {
            this.list = list;
        }

        public int getCount() {
            return list.size();
        }

        public Object getByIndex(int i) throws com.sun.star.lang.IndexOutOfBoundsException {
            if (i < 0 || i >= list.size()) {
                throw new com.sun.star.lang.IndexOutOfBoundsException();
            }
            return list.get(i);
        }

        public boolean hasElements() {
            return !list.isEmpty();
        }

        public boolean supportsService(String name) {
            return name.equals("com.sun.star.text.TextRanges");
        }
    }
}
