/* Stand-in for the office (a host program): its rich text (HTML) export and import. */
package com.ibm.superodc.internal.office;

import com.ibm.superodc.internal.office.OText.OPara;
import com.sun.star.awt.FontSlant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Export: a head, {@code <start><end>}, a {@code <P>} per paragraph with {@code <B>}, {@code <I>},
 * {@code <U>} runs and escaped text, tags in upper case. Import: P, TEXT and DIV are paragraphs,
 * BR breaks a paragraph, B/STRONG, I/EM and U style runs, entities are decoded, and the text of
 * other tags is kept.
 */
final class RichText {

    private static final Pattern TOKEN = Pattern.compile("<(/?)\\s*([A-Za-z0-9]+)[^>]*>|([^<]+)");

    private RichText() {
    }

    static boolean bold(Map<String, Object> a) {
        return ((Number) a.get("CharWeight")).floatValue() >= 150f;
    }

    static boolean italic(Map<String, Object> a) {
        return a.get("CharPosture") == FontSlant.ITALIC;
    }

    static boolean underline(Map<String, Object> a) {
        return ((Number) a.get("CharUnderline")).shortValue() != 0;
    }

    static String export(OText text, int a, int b) {
        StringBuilder sb = new StringBuilder("<HTML><HEAD><META HTTP-EQUIV=\"CONTENT-TYPE\" CONTENT=\"text/html; "
                + "charset=utf-8\"></HEAD><BODY><start><end>");
        int s = 0;
        for (OPara p : text.paras) {
            int e = s + p.length();
            if (e >= a && s <= b) {
                sb.append("<P>");
                boolean[] open = new boolean[3];
                for (int o = Math.max(a, s) - s; o < Math.min(b, e) - s; o++) {
                    Map<String, Object> at = p.attrs.get(o);
                    boolean[] want = {bold(at), italic(at), underline(at)};
                    style(sb, open, want);
                    escape(sb, p.chars.charAt(o));
                }
                style(sb, open, new boolean[3]);
                sb.append("</P>");
            }
            s = e + 1;
        }
        return sb.append("</BODY></HTML>").toString();
    }

    private static final String[] TAGS = {"B", "I", "U"};

    /** Closes the runs that end here (inner ones first) and opens the ones that start. */
    private static void style(StringBuilder sb, boolean[] open, boolean[] want) {
        int keep = 0;
        while (keep < 3 && open[keep] == want[keep]) {
            keep++;
        }
        for (int i = 2; i >= keep; i--) {
            if (open[i]) {
                sb.append("</").append(TAGS[i]).append('>');
                open[i] = false;
            }
        }
        for (int i = keep; i < 3; i++) {
            if (want[i]) {
                sb.append('<').append(TAGS[i]).append('>');
                open[i] = true;
            }
        }
    }

    private static void escape(StringBuilder sb, char c) {
        switch (c) {
        case '<':
            sb.append("&lt;");
            break;
        case '>':
            sb.append("&gt;");
            break;
        case '&':
            sb.append("&amp;");
            break;
        default:
            sb.append(c);
        }
    }

    static String decode(String s) {
        Matcher m = Pattern.compile("&(#?)([A-Za-z0-9]+);").matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String name = m.group(2);
            String c;
            if (!m.group(1).isEmpty()) {
                c = String.valueOf((char) Integer.parseInt(name));
            } else if (name.equals("nbsp")) {
                c = "\u00A0";
            } else if (name.equals("lt")) {
                c = "<";
            } else if (name.equals("gt")) {
                c = ">";
            } else if (name.equals("amp")) {
                c = "&";
            } else if (name.equals("quot")) {
                c = "\"";
            } else {
                c = m.group();
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(c));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Replaces the text between a and b with the HTML's paragraphs; returns the length inserted. */
    static int importInto(OText text, int a, int b, String html) {
        Map<String, Object> base = text.firstAttrs(a, b);
        text.delete(a, b);
        int pos = a;
        int bold = 0, italic = 0, underline = 0;
        boolean started = false;
        Matcher m = TOKEN.matcher(html);
        while (m.find()) {
            if (m.group(3) != null) {
                String t = decode(m.group(3).replace("\r", "").replace("\n", ""));
                if (t.isEmpty()) {
                    continue;
                }
                Map<String, Object> at = OText.with(base, "CharWeight", Float.valueOf(bold > 0 ? 150f : 100f));
                at = OText.with(at, "CharPosture", italic > 0 ? FontSlant.ITALIC : FontSlant.NONE);
                at = OText.with(at, "CharUnderline", Short.valueOf((short) (underline > 0 ? 1 : 0)));
                text.insert(pos, t, at);
                pos += t.length();
                started = true;
                continue;
            }
            boolean close = !m.group(1).isEmpty();
            String tag = m.group(2).toUpperCase();
            int d = close ? -1 : 1;
            if (tag.equals("B") || tag.equals("STRONG")) {
                bold += d;
            } else if (tag.equals("I") || tag.equals("EM")) {
                italic += d;
            } else if (tag.equals("U")) {
                underline += d;
            } else if (!close && (tag.equals("P") || tag.equals("TEXT") || tag.equals("DIV"))) {
                if (started) {
                    text.insert(pos++, "\n", base);
                }
                started = true;
            }
        }
        return pos - a;
    }

}
