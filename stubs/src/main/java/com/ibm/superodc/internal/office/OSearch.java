/* Stand-in for the office (a host program): search and replace in a document's body. */
package com.ibm.superodc.internal.office;

import com.ibm.superodc.internal.office.OText.OPara;
import com.sun.star.text.ContentChangeType;
import com.sun.star.util.XReplaceDescriptor;

import java.util.ArrayList;
import java.util.List;

/** A search descriptor: the string, its replacement, and SearchBackwards, SearchWords, SearchCaseSensitive. */
public class OSearch extends Props implements XReplaceDescriptor {

    String search = "";

    String replace = "";

    OSearch() {
        super(new String[] {"com.sun.star.util.ReplaceDescriptor"}, "SearchBackwards", Boolean.FALSE, "SearchWords",
                Boolean.FALSE, "SearchCaseSensitive", Boolean.FALSE);
    }

    public void setSearchString(String s) {
        search = s;
    }

    public void setReplaceString(String s) {
        replace = s;
    }

    boolean flag(String name) {
        return Boolean.TRUE.equals(values.get(name));
    }

    /** The start offsets of every match in a text, in order. */
    List<Integer> matches(OText text) {
        List<Integer> all = new ArrayList<Integer>();
        String s = text.raw(0, text.length());
        boolean matchCase = flag("SearchCaseSensitive");
        boolean words = flag("SearchWords");
        int n = search.length();
        for (int i = 0; n > 0 && i + n <= s.length(); i++) {
            if (s.regionMatches(!matchCase, i, search, 0, n)
                    && (!words || ((i == 0 || !Character.isLetterOrDigit(s.charAt(i - 1)))
                            && (i + n == s.length() || !Character.isLetterOrDigit(s.charAt(i + n)))))) {
                all.add(Integer.valueOf(i));
            }
        }
        return all;
    }

    /** The next match after a position, or before it when searching backwards; null when none. */
    ORange next(OText text, int from) {
        List<Integer> all = matches(text);
        int n = search.length();
        if (flag("SearchBackwards")) {
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i) + n <= from) {
                    return new ORange(text, all.get(i), all.get(i) + n, OText.NONE);
                }
            }
        } else {
            for (int start : all) {
                if (start >= from) {
                    return new ORange(text, start, start + n, OText.NONE);
                }
            }
        }
        return null;
    }

    /** Replaces every match outside protected sections, last first; one replace event per match. */
    int replaceAll(ODocument doc) {
        OText text = doc.body;
        List<Integer> all = matches(text);
        List<String> changed = new ArrayList<String>();
        for (int i = all.size() - 1; i >= 0; i--) {
            int at = all.get(i);
            OPara p = text.paraAt(at);
            if (p.section != null && p.section.isProtected()) {
                continue;
            }
            text.replace(at, at + search.length(), replace);
            changed.add(0, p.statement());
        }
        for (String id : changed) {
            doc.fire(ContentChangeType.REPLACE, id);
        }
        return changed.size();
    }
}
