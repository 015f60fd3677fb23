/* Stand-in for the office (a host program): what a person does in the office window, as methods. */
package com.ibm.superodc.internal.office;

import com.ibm.superodc.internal.office.OText.OPara;
import com.sun.star.awt.FontSlant;
import com.sun.star.awt.KeyEvent;
import com.sun.star.awt.Point;
import com.sun.star.ui.ContextMenuExecuteEvent;
import com.sun.star.ui.XContextMenuInterceptor;
import com.sun.star.text.ContentChangeType;
import com.sun.star.text.DragSourceEvent4RMT;
import com.sun.star.text.DropTargetEvent4RMT;
import com.sun.star.text.StateChangeEvent;
import com.sun.star.text.StateChangeType;
import com.sun.star.text.XDragSourceListener4RMT;
import com.sun.star.text.XDropTargetListener4RMT;
import com.sun.star.text.XKeyListener4RMT;
import com.sun.star.text.XRmtStatusListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A person at the office window of one frame: typing, keys, clicks, drag and drop. Keys go to the
 * RMT key listeners first; the office then acts and tells its RMT listeners, while the document's
 * RMT editor events are enabled and it is not loading.
 */
public class Person {

    /** awt key codes and the Shift modifier. */
    public static final short RETURN = 1280, BACKSPACE = 1283, DELETE = 1286, SHIFT = 1;

    private final OFrame frame;

    private final Map<StateChangeType, Object> shown = new HashMap<StateChangeType, Object>();

    private ORange dragged = null;

    public Person(OFrame frame) {
        this.frame = frame;
    }

    private ODocument doc() {
        return frame.doc;
    }

    private OController.ViewCursor cursor() {
        return frame.controller.cursor;
    }

    private boolean writable() {
        OPara p = cursor().text.paraAt(cursor().start());
        return p.section == null || !p.section.isProtected();
    }

    /** Offers a key to the RMT key listeners; true when one consumed it. */
    private boolean offered(short code, char c, short modifiers) {
        KeyEvent event = new KeyEvent();
        event.KeyCode = code;
        event.KeyChar = c;
        event.Modifiers = modifiers;
        boolean consumed = false;
        for (XKeyListener4RMT l : new ArrayList<XKeyListener4RMT>(doc().keyListeners)) {
            consumed |= l.keyPressed(event);
        }
        for (XKeyListener4RMT l : new ArrayList<XKeyListener4RMT>(doc().keyListeners)) {
            consumed |= l.keyReleased(event);
        }
        return consumed;
    }

    /** Types text at the view cursor, over the selection, one key a character. */
    public void type(String text) {
        for (char c : text.toCharArray()) {
            if (offered((short) 0, c, (short) 0)) {
                continue;
            }
            synchronized (frame.office) {
                if (!writable()) {
                    continue;
                }
                cursor().setString(String.valueOf(c));
                cursor().collapseToEnd();
            }
            doc().fire(ContentChangeType.INSERT, cursor().statement());
        }
        afterMove(false);
    }

    /** Presses Return, Delete or BackSpace, with Shift or not. */
    public void press(short code, short modifiers) {
        if (offered(code, code == RETURN ? '\r' : '\0', modifiers)) {
            return;
        }
        ContentChangeType type;
        synchronized (frame.office) {
            if (!writable()) {
                return;
            }
            ORange c = cursor();
            OText text = c.text;
            if (code == RETURN) {
                c.setString((modifiers & SHIFT) != 0 ? "\r" : "\n");
                c.collapseToEnd();
                type = (modifiers & SHIFT) != 0 ? ContentChangeType.SHIFT_RETURN : ContentChangeType.KEY_RETURN;
            } else {
                if (c.isCollapsed()) {
                    OPara p = text.paraAt(c.start());
                    int o = c.start() - text.startOf(p);
                    int i = text.paras.indexOf(p) + (code == DELETE ? 1 : -1);
                    boolean atEdge = code == DELETE ? o == p.length() : o == 0;
                    if (atEdge && (i < 0 || i >= text.paras.size() || text.paras.get(i).section != p.section)) {
                        return;
                    }
                    c.goRight((short) (code == DELETE ? 1 : -1), true);
                }
                text.delete(c.start(), c.end());
                type = ContentChangeType.DELETE;
            }
        }
        doc().fire(type, cursor().statement());
        afterMove(false);
    }

    /** Clicks into a statement at an offset. */
    public void clickAt(String statement, int offset) {
        String before;
        synchronized (frame.office) {
            before = cursor().statement();
            frame.controller.place(statement, offset, offset);
        }
        if (!statement.equals(before)) {
            doc().fire(ContentChangeType.SELECT_SECTION, statement);
        }
        afterMove(true);
    }

    /** Selects text with the mouse, from one offset to another in a statement. */
    public void select(String statement, int from, int to) {
        frame.controller.place(statement, from, to);
        afterMove(true);
    }

    /** After the view cursor moved: the selection listeners, and the font states that changed there. */
    private void afterMove(boolean selectionToo) {
        if (selectionToo) {
            frame.controller.selectionChanged();
        }
        if (!doc().firing()) {
            return;
        }
        Map<String, Object> at;
        String id;
        synchronized (frame.office) {
            at = cursor().text.attrsAt(cursor().caret.pos);
            id = cursor().statement();
        }
        Object[][] states = {{StateChangeType.FONTNAME, at.get("CharFontName")},
            {StateChangeType.FONTSIZE, at.get("CharHeight")},
            {StateChangeType.FONTBOLD, Boolean.valueOf(RichText.bold(at))},
            {StateChangeType.FONTITALIC, Boolean.valueOf(at.get("CharPosture") == FontSlant.ITALIC)},
            {StateChangeType.FONTUNDERLINE, Boolean.valueOf(RichText.underline(at))}};
        for (Object[] state : states) {
            if (!state[1].equals(shown.put((StateChangeType) state[0], state[1]))) {
                StateChangeEvent event = new StateChangeEvent();
                event.StatementID = id;
                event.ChangeType = (StateChangeType) state[0];
                event.State = state[1];
                for (XRmtStatusListener l : new ArrayList<XRmtStatusListener>(doc().statusListeners)) {
                    l.statusChanged(event);
                }
            }
        }
    }

    /** Clicks on a graphic, which selects it. */
    public void clickGraphic(String name) throws com.sun.star.uno.Exception {
        frame.controller.select(doc().getGraphicObjects().getByName(name));
    }

    /** Resizes a graphic with the mouse. */
    public void resizeGraphic(String name, int width, int height) throws com.sun.star.uno.Exception {
        OGraphic graphic = (OGraphic) doc().getGraphicObjects().getByName(name);
        graphic.setPropertyValue("Size", new com.sun.star.awt.Size(width, height));
        OPara p;
        synchronized (frame.office) {
            ORange at = (ORange) graphic.getAnchor();
            p = at.text.paraAt(at.start());
        }
        doc().fire(ContentChangeType.IMAGE_RESIZE, p.statement());
    }

    /** Right-clicks at a point of the window: the context menu interceptors are asked first. */
    public void rightClick(int x, int y) {
        ContextMenuExecuteEvent event = new ContextMenuExecuteEvent();
        event.ExecutePosition = new Point(x, y);
        List<XContextMenuInterceptor> interceptors;
        synchronized (frame.office) {
            interceptors = new ArrayList<XContextMenuInterceptor>(frame.controller.interceptors);
        }
        for (XContextMenuInterceptor interceptor : interceptors) {
            interceptor.notifyContextMenuExecute(event);
        }
    }

    /** Starts dragging the selection; returns whether the office lets the drag go on. */
    public boolean startDrag() {
        doc().dragStartEnabled = false;
        for (XDragSourceListener4RMT l : new ArrayList<XDragSourceListener4RMT>(doc().dragListeners)) {
            l.dragStart(new DragSourceEvent4RMT());
        }
        synchronized (frame.office) {
            boolean go = doc().dragSourceEnabled && doc().dragStartEnabled;
            dragged = go ? new ORange(cursor().text, cursor().start(), cursor().end(), OText.NONE) : null;
            return go;
        }
    }

    private DropTargetEvent4RMT dropEvent(String statement, int offset, int x, int y) {
        DropTargetEvent4RMT event = new DropTargetEvent4RMT();
        event.StatementID = statement;
        event.offset = offset;
        event.x = x;
        event.y = y;
        return event;
    }

    public void dragOver(String statement, int offset, int x, int y) {
        for (XDropTargetListener4RMT l : new ArrayList<XDropTargetListener4RMT>(doc().dropListeners)) {
            l.dragOver(dropEvent(statement, offset, x, y));
        }
    }

    /** Drops on a statement at an offset: the listeners hear of it, and a started drag moves its text there. */
    public void drop(String statement, int offset, int x, int y) {
        for (XDropTargetListener4RMT l : new ArrayList<XDropTargetListener4RMT>(doc().dropListeners)) {
            l.drop(dropEvent(statement, offset, x, y));
        }
        if (dragged == null) {
            return;
        }
        String source;
        synchronized (frame.office) {
            String html = dragged.getRichText();
            OText text = dragged.text;
            source = text.paraAt(dragged.start()).section.name;
            ORange target = (ORange) doc().section(statement).getAnchor();
            int at = target.start() + offset;
            ORange mark = new ORange(target.text, at, at, OText.NONE);
            text.delete(dragged.start(), dragged.end());
            RichText.importInto(mark.text, mark.start(), mark.start(), html);
            dragged = null;
        }
        doc().fire(ContentChangeType.DELETE, source);
        doc().fire(ContentChangeType.INSERT, statement);
    }
}
