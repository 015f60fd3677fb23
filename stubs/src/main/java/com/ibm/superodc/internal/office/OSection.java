/* Stand-in for the office (a host program): a named text section, the program's statement. */
package com.ibm.superodc.internal.office;

import com.ibm.superodc.internal.office.OText.OPara;
import com.sun.star.container.XNamed;
import com.sun.star.text.XTextContent;
import com.sun.star.text.XTextRange;

/** A run of whole paragraphs of one text, at least one, with a name, IsProtected and BackColor. */
public class OSection extends Props implements XNamed, XTextContent {

    final Office office;

    String name = "";

    OText text;

    OSection(Office office) {
        super(new String[] {"com.sun.star.text.TextSection"}, "IsProtected", Boolean.FALSE, "BackColor",
                Integer.valueOf(-1));
        this.office = office;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    int first() {
        for (int i = 0; i < text.paras.size(); i++) {
            if (text.paras.get(i).section == this) {
                return i;
            }
        }
        return -1;
    }

    int last() {
        for (int i = text.paras.size() - 1; i >= 0; i--) {
            if (text.paras.get(i).section == this) {
                return i;
            }
        }
        return -1;
    }

    boolean isEmpty() {
        return first() == last() && text.paras.get(first()).length() == 0;
    }

    public boolean isProtected() {
        return Boolean.TRUE.equals(values.get("IsProtected"));
    }

    /** The section's text; each call reads where the section stands now. */
    public XTextRange getAnchor() {
        synchronized (office) {
            return new SectionRange(this);
        }
    }

    /**
     * The section gets a new paragraph of its own: before a section when the position is that
     * section's start, after it when it is its end or inside it; before a non-empty free paragraph
     * at its start, else after it. In an empty text the free paragraph stays after the section.
     */
    void insertAt(OText text, int pos, int bias) {
        this.text = text;
        OPara p = text.paraAt(pos);
        OPara mine = new OPara(text, this);
        if (p.section != null) {
            OSection s = p.section;
            boolean before = s.isEmpty() ? bias == OText.START : pos == text.startOf(text.paras.get(s.first()));
            if (before) {
                text.addParaBefore(s.first(), mine);
            } else {
                text.addParaAfter(s.last(), mine);
            }
        } else {
            int i = text.paras.indexOf(p);
            boolean emptyText = text.paras.size() == 1 && p.length() == 0;
            if (emptyText || (p.length() > 0 && pos == text.startOf(p))) {
                text.addParaBefore(i, mine);
            } else {
                text.addParaAfter(i, mine);
            }
        }
    }

    /** Removes the section with its paragraphs. */
    void remove() {
        for (int i = last(); i >= 0 && text.paras.get(i).section == this; i--) {
            text.removePara(text.paras.get(i));
        }
    }

    /** The range of a section, computed from its paragraphs at each use. */
    static class SectionRange extends ORange {
        final OSection section;

        SectionRange(OSection section) {
            super(section.text, 0, 0, OText.NONE);
            this.section = section;
        }

        int start() {
            return text.startOf(text.paras.get(section.first()));
        }

        int end() {
            return text.endOf(text.paras.get(section.last()));
        }

        int startBias() {
            return OText.START;
        }

        int endBias() {
            return OText.END;
        }

        void moveTo(int pos, int bias, boolean expand) {
            throw new com.sun.star.uno.RuntimeException("a section's anchor does not move");
        }
    }
}
