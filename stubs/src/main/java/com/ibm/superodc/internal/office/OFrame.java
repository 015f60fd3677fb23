/* Stand-in for the office (a host program): a frame showing one text document. */
package com.ibm.superodc.internal.office;

import com.sun.star.beans.PropertyValue;
import com.sun.star.frame.XController;
import com.sun.star.frame.XDispatch;
import com.sun.star.frame.XDispatchProvider;
import com.sun.star.frame.XFrame;
import com.sun.star.awt.XWindow;
import com.sun.star.text.ContentChangeType;
import com.sun.star.util.URL;

import java.util.HashMap;
import java.util.Map;

/**
 * A frame: its document, its controller and the view state that commands change (bars, browse
 * view, field shading, print preview...), which a caller can read back with {@link #getState}.
 */
public class OFrame implements XFrame, XWindow {

    /** Command ids (OOo slot ids) that the frame runs. */
    public static final short CUT = 5710, COPY = 5711, PASTE = 5712, SELECT_ALL = 5723,
            FONT_NAME = 10007, FONT_SIZE = 10015, FIELD_SHADING = 20224, ZOOM = 20251, PAGE_SETUP = 20452;

    final Office office;

    ODocument doc;

    OController controller;

    private final Map<String, Object> state = new HashMap<String, Object>();

    /** A person at this frame's window. */
    public final Person person = new Person(this);

    /** The office clipboard: the rich text last cut or copied. */
    private String clipboard = null;

    OFrame(Office office) {
        this.office = office;
        state.put("FieldShading", Boolean.TRUE);
        open();
    }

    /** Opens a new empty document in this frame. */
    public void open() {
        synchronized (office) {
            doc = new ODocument(office);
            doc.frame = this;
            controller = new OController(this);
            office.current = this;
        }
    }

    public ODocument getDocument() {
        return doc;
    }

    public Object getState(String name) {
        synchronized (office) {
            return state.get(name);
        }
    }

    public XController getController() {
        return controller;
    }

    public XWindow getContainerWindow() {
        return this;
    }

    public void activate() {
        office.current = this;
    }

    public void toggleBrowseView(boolean on) {
        synchronized (office) {
            state.put("BrowseView", Boolean.valueOf(on));
        }
    }

    /** Runs a command on the frame's document; arguments are the command's named parameters. */
    public void execute(short id, PropertyValue[] args) {
        synchronized (office) {
            Map<String, Object> a = new HashMap<String, Object>();
            for (int i = 0; args != null && i < args.length; i++) {
                a.put(args[i].Name, args[i].Value);
            }
            switch (id) {
            case CUT:
            case COPY:
                clipboard = controller.cursor.getRichText();
                OText.OPara at = controller.cursor.text.paraAt(controller.cursor.start());
                if (id == CUT && at.section != null && at.section.isProtected()) {
                    break;
                }
                if (id == CUT) {
                    controller.cursor.setString("");
                }
                doc.fire(id == CUT ? ContentChangeType.CUT : ContentChangeType.COPY, controller.cursor.statement());
                break;
            case PASTE:
                if (clipboard != null) {
                    controller.cursor.setRichText(clipboard);
                    controller.cursor.collapseToEnd();
                    doc.fire(ContentChangeType.PASTE, controller.cursor.statement());
                }
                break;
            case SELECT_ALL:
                controller.cursor.gotoStart(false);
                controller.cursor.gotoEnd(true);
                break;
            case FONT_NAME:
                controller.setOnTargets("CharFontName", a.get("CharFontName.FamilyName"));
                break;
            case FONT_SIZE:
                controller.setOnTargets("CharHeight", Float.valueOf(((Number) a.get("FontHeight.Height")).floatValue()));
                break;
            case FIELD_SHADING:
                toggle("FieldShading");
                break;
            case ZOOM:
            case PAGE_SETUP:
                state.put("Command" + id, Integer.valueOf(1 + count("Command" + id)));
                break;
            default:
                // the bar toggles: one Boolean parameter named after the bar
                if (a.size() == 1 && a.values().iterator().next() instanceof Boolean) {
                    state.putAll(a);
                } else {
                    throw new com.sun.star.uno.RuntimeException("unknown command " + id);
                }
            }
        }
    }

    private void toggle(String key) {
        state.put(key, Boolean.valueOf(!Boolean.TRUE.equals(state.get(key))));
    }

    private int count(String key) {
        Object n = state.get(key);
        return n == null ? 0 : ((Integer) n).intValue();
    }

    /** The dispatch of a .uno: command URL: print preview toggles. */
    XDispatch dispatch(final URL url) {
        if (!".uno:PrintPreview".equals(url.Complete)) {
            return null;
        }
        return new XDispatch() {
            public void dispatch(URL u, PropertyValue[] args) {
                synchronized (office) {
                    toggle("PrintPreview");
                }
            }
        };
    }
}
