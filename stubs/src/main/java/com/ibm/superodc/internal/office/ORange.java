/* Stand-in for the office (a host program): a text range, model cursor and paragraph cursor. */
package com.ibm.superodc.internal.office;

import com.ibm.superodc.internal.office.OText.Mark;
import com.ibm.superodc.internal.office.OText.OPara;
import com.sun.star.beans.Property;
import com.sun.star.beans.UnknownPropertyException;
import com.sun.star.beans.XPropertySet;
import com.sun.star.beans.XPropertySetInfo;
import com.sun.star.container.XEnumeration;
import com.sun.star.container.XEnumerationAccess;
import com.sun.star.lang.XServiceInfo;
import com.sun.star.text.XParagraphCursor;
import com.sun.star.text.XText;
import com.sun.star.text.XTextRange;
import com.sun.star.text.XTextRangeExt4Rmt;
import com.sun.star.text.XWordCursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Two marks in one text: the anchor stays, the caret moves. Character properties act on the
 * characters between them, paragraph properties on the paragraphs they touch.
 */
public class ORange implements XParagraphCursor, XWordCursor, XPropertySet, XTextRangeExt4Rmt,
        XEnumerationAccess, XServiceInfo {

    OText text;

    Mark anchor;

    Mark caret;

    public ORange(OText text, int start, int end, int bias) {
        this.text = text;
        anchor = text.mark(start, start == end ? bias : OText.START);
        caret = text.mark(end, start == end ? bias : OText.END);
    }

    Object lock() {
        return text.doc.office;
    }

    int start() {
        return Math.min(anchor.pos, caret.pos);
    }

    int end() {
        return Math.max(anchor.pos, caret.pos);
    }

    int startBias() {
        return anchor.pos <= caret.pos ? anchor.bias : caret.bias;
    }

    int endBias() {
        return anchor.pos <= caret.pos ? caret.bias : anchor.bias;
    }

    /** Moves the caret, and the anchor too unless the range expands. */
    void moveTo(int pos, int bias, boolean expand) {
        pos = Math.max(0, Math.min(pos, text.length()));
        caret.pos = pos;
        caret.bias = bias;
        if (!expand) {
            anchor.pos = pos;
            anchor.bias = bias;
        }
    }

    // ---- XTextRange ----

    public XText getText() {
        return text;
    }

    /** A collapsed range keeps where its position came from. */
    public XTextRange getStart() {
        synchronized (lock()) {
            return new ORange(text, start(), start(), start() == end() ? startBias() : OText.START);
        }
    }

    public XTextRange getEnd() {
        synchronized (lock()) {
            return new ORange(text, end(), end(), start() == end() ? endBias() : OText.END);
        }
    }

    public String getString() {
        synchronized (lock()) {
            return text.string(start(), end());
        }
    }

    public void setString(String s) {
        synchronized (lock()) {
            int a = start();
            text.replace(a, end(), s);
            anchor.pos = a;
            caret.pos = a + s.length();
        }
    }

    // ---- XTextCursor ----

    public void collapseToEnd() {
        synchronized (lock()) {
            moveTo(end(), endBias(), false);
        }
    }

    public boolean isCollapsed() {
        synchronized (lock()) {
            return start() == end();
        }
    }

    public boolean goLeft(short count, boolean expand) {
        synchronized (lock()) {
            boolean ok = caret.pos - count >= 0;
            moveTo(caret.pos - count, OText.NONE, expand);
            return ok;
        }
    }

    public boolean goRight(short count, boolean expand) {
        synchronized (lock()) {
            boolean ok = caret.pos + count <= text.length();
            moveTo(caret.pos + count, OText.NONE, expand);
            return ok;
        }
    }

    public void gotoStart(boolean expand) {
        synchronized (lock()) {
            moveTo(0, OText.START, expand);
        }
    }

    public void gotoEnd(boolean expand) {
        synchronized (lock()) {
            moveTo(text.length(), OText.END, expand);
        }
    }

    /** Without expand the cursor covers the range; with it, the caret goes to the range's far side. */
    public void gotoRange(XTextRange range, boolean expand) {
        synchronized (lock()) {
            ORange r = (ORange) range;
            if (r.text != text) {
                throw new com.sun.star.uno.RuntimeException("the range is in another text");
            }
            if (expand) {
                if (r.end() > anchor.pos) {
                    moveTo(r.end(), r.endBias(), true);
                } else {
                    moveTo(r.start(), r.startBias(), true);
                }
            } else {
                moveTo(r.start(), r.startBias(), false);
                moveTo(r.end(), r.endBias(), true);
            }
        }
    }

    // ---- XParagraphCursor ----

    public boolean gotoNextParagraph(boolean expand) {
        synchronized (lock()) {
            OPara p = text.paraAt(caret.pos);
            int i = text.paras.indexOf(p);
            if (i == text.paras.size() - 1) {
                return false;
            }
            moveTo(text.startOf(text.paras.get(i + 1)), OText.NONE, expand);
            return true;
        }
    }

    // ---- XWordCursor ----

    private char at(int pos) {
        OPara p = text.paraAt(pos);
        int o = pos - text.startOf(p);
        return o >= 0 && o < p.length() ? p.chars.charAt(o) : '\n';
    }

    private boolean word(int pos) {
        return pos >= 0 && Character.isLetterOrDigit(at(pos));
    }

    public boolean isStartOfWord() {
        synchronized (lock()) {
            return word(caret.pos) && !word(caret.pos - 1);
        }
    }

    public boolean isEndOfWord() {
        synchronized (lock()) {
            return word(caret.pos - 1) && !word(caret.pos);
        }
    }

    public boolean gotoStartOfWord(boolean expand) {
        synchronized (lock()) {
            int pos = caret.pos;
            while (word(pos - 1)) {
                pos--;
            }
            moveTo(pos, OText.NONE, expand);
            return true;
        }
    }

    public boolean gotoEndOfWord(boolean expand) {
        synchronized (lock()) {
            int pos = caret.pos;
            while (word(pos)) {
                pos++;
            }
            moveTo(pos, OText.NONE, expand);
            return true;
        }
    }

    // ---- XPropertySet: character and paragraph attributes ----

    static boolean isParaProperty(String name) {
        // Paragraph properties are recognised here only by the prefixes Para and Numbering, so a
        // paragraph property with another name, such as BreakType, is handled as a character
        // property in this stub, unlike the office, which looks each name up in the cursor's
        // property map.
        return name.startsWith("Para") || name.startsWith("Numbering");
    }

    List<OPara> parasTouched() {
        List<OPara> list = new ArrayList<OPara>();
        int s = 0;
        for (OPara p : text.paras) {
            int e = s + p.length();
            if (e >= start() && s <= end()) {
                list.add(p);
            }
            s = e + 1;
        }
        return list;
    }

    public Object getPropertyValue(String name) throws UnknownPropertyException {
        synchronized (lock()) {
            if (isParaProperty(name)) {
                return text.paraAt(start()).getPropertyValue(name);
            }
            Map<String, Object> attrs = text.firstAttrs(start(), end());
            if (!attrs.containsKey(name)) {
                throw new UnknownPropertyException(name);
            }
            return attrs.get(name);
        }
    }

    public void setPropertyValue(String name, Object value) throws UnknownPropertyException {
        synchronized (lock()) {
            if (isParaProperty(name)) {
                for (OPara p : parasTouched()) {
                    p.setPropertyValue(name, value);
                }
                return;
            }
            if (!text.doc.defaultCharAttrs().containsKey(name)) {
                throw new UnknownPropertyException(name);
            }
            int s = 0;
            for (OPara p : text.paras) {
                int e = s + p.length();
                if (e >= start() && s <= end()) {
                    for (int o = Math.max(start(), s) - s; o < Math.min(end(), e) - s; o++) {
                        p.attrs.set(o, OText.with(p.attrs.get(o), name, value));
                    }
                    if (start() == end() || (start() <= s && end() >= e)) {
                        p.charDefaults = OText.with(p.charDefaults, name, value);
                    }
                }
                s = e + 1;
            }
        }
    }

    public XPropertySetInfo getPropertySetInfo() {
        return new Props(new String[0]);
    }

    // ---- XTextRangeExt4Rmt ----

    /** The names of the sections the range touches, in document order. */
    public String[] getStatementIDs() {
        synchronized (lock()) {
            List<String> ids = new ArrayList<String>();
            for (OPara p : parasTouched()) {
                if (p.section != null && !ids.contains(p.section.name)) {
                    ids.add(p.section.name);
                }
            }
            return ids.toArray(new String[ids.size()]);
        }
    }

    public String getRichText() {
        synchronized (lock()) {
            return RichText.export(text, start(), end());
        }
    }

    public void setRichText(String html) {
        synchronized (lock()) {
            int a = start();
            int n = RichText.importInto(text, a, end(), html);
            anchor.pos = a;
            caret.pos = a + n;
        }
    }

    // ---- XEnumerationAccess: the paragraphs and tables the range covers ----

    public XEnumeration createEnumeration() {
        synchronized (lock()) {
            return new OText.OEnumeration(text.parts(start(), end(), false));
        }
    }

    public boolean hasElements() {
        return true;
    }

    public boolean supportsService(String name) {
        // Only these two service names give true in this stub; the office's text cursor also
        // reports property services such as com.sun.star.style.CharacterProperties and
        // com.sun.star.style.ParagraphProperties, which give false here.
        return name.equals("com.sun.star.text.TextRange") || name.equals("com.sun.star.text.TextCursor");
    }
}
