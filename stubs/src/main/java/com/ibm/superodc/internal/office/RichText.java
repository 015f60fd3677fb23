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

    private static final Pattern TOKEN = Pattern.compile("<(/?)\\s*([A-Za-z0-9]+)([^>]*)>|([^<]+)");

    private static final Pattern SRC = Pattern.compile("(?i)SRC\\s*=\\s*\"([^\"]*)\"");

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
            if (e >= a && s <= b && p.table != null) {
                exportTable(sb, p.table);
            } else if (e >= a && s <= b) {
                sb.append("<P>");
                boolean[] open = new boolean[3];
                for (int o = Math.max(a, s) - s; o < Math.min(b, e) - s; o++) {
                    Map<String, Object> at = p.attrs.get(o);
                    boolean[] want = {bold(at), italic(at), underline(at)};
                    style(sb, open, want);
                    if (at.get(OText.GRAPHIC) != null) {
                        sb.append("<IMG SRC=\"").append(((OGraphic) at.get(OText.GRAPHIC)).values.get("GraphicURL"))
                                .append("\">");
                        continue;
                    }
                    escape(sb, p.chars.charAt(o));
                }
                style(sb, open, new boolean[3]);
                sb.append("</P>");
            }
            s = e + 1;
        }
        return sb.append("</BODY></HTML>").toString();
    }

    private static void exportTable(StringBuilder sb, OTable table) {
        sb.append("<TABLE>");
        for (java.util.List<OTable.OCell> row : table.rows) {
            sb.append("<TR>");
            for (OTable.OCell cell : row) {
                String html = export(cell, 0, cell.length());
                sb.append("<TD>").append(html, html.indexOf("<end>") + 5, html.indexOf("</BODY>")).append("</TD>");
            }
            sb.append("</TR>");
        }
        sb.append("</TABLE>");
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
        case '\u00A0':
            sb.append("&nbsp;");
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

    /** A paragraph read from HTML: its text and the attributes of each character. */
    static final class Block {
        final StringBuilder chars = new StringBuilder();

        final List<Map<String, Object>> attrs = new ArrayList<Map<String, Object>>();

        /** Rows of cells, each a list of paragraphs, when the block is a table. */
        List<List<List<Block>>> rows;
    }

    /** Reads the HTML into paragraphs and tables. */
    static List<Block> parse(ODocument doc, String html, Map<String, Object> base) {
        List<Block> blocks = new ArrayList<Block>();
        List<Block> target = blocks;
        Block current = null;
        Block table = null;
        int bold = 0, italic = 0, underline = 0;
        Matcher m = TOKEN.matcher(html);
        while (m.find()) {
            if (m.group(4) != null) {
                String t = decode(m.group(4).replace("\r", "").replace("\n", ""));
                if (t.isEmpty()) {
                    continue;
                }
                if (current == null) {
                    current = new Block();
                    target.add(current);
                }
                Map<String, Object> at = OText.with(base, "CharWeight", Float.valueOf(bold > 0 ? 150f : 100f));
                at = OText.with(at, "CharPosture", italic > 0 ? FontSlant.ITALIC : FontSlant.NONE);
                at = OText.with(at, "CharUnderline", Short.valueOf((short) (underline > 0 ? 1 : 0)));
                for (int i = 0; i < t.length(); i++) {
                    current.chars.append(t.charAt(i));
                    current.attrs.add(at);
                }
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
            } else if (tag.equals("P") || tag.equals("TEXT") || tag.equals("DIV")) {
                current = null;
                if (!close) {
                    current = new Block();
                    target.add(current);
                }
            } else if (tag.equals("IMG") && !close) {
                Matcher src = SRC.matcher(m.group(3));
                OGraphic graphic = new OGraphic(doc);
                graphic.values.put("GraphicURL", src.find() ? src.group(1) : "");
                if (current == null) {
                    current = new Block();
                    target.add(current);
                }
                current.chars.append(OText.OBJECT);
                current.attrs.add(OText.with(base, OText.GRAPHIC, graphic));
            } else if (tag.equals("BR") && current != null) {
                current = null;
            } else if (tag.equals("TABLE")) {
                current = null;
                target = blocks;
                if (!close) {
                    table = new Block();
                    table.rows = new ArrayList<List<List<Block>>>();
                    blocks.add(table);
                }
            } else if (tag.equals("TR") && !close && table != null) {
                table.rows.add(new ArrayList<List<Block>>());
            } else if (tag.equals("TD") && table != null && !table.rows.isEmpty()) {
                current = null;
                if (!close) {
                    target = new ArrayList<Block>();
                    table.rows.get(table.rows.size() - 1).add(target);
                }
            }
        }
        return blocks;
    }

    /** Appends a block's characters to a paragraph. */
    private static void append(OPara p, Block b) {
        p.chars.append(b.chars);
        p.attrs.addAll(b.attrs);
    }

    private static void append(OPara p, OPara q) {
        p.chars.append(q.chars);
        p.attrs.addAll(q.attrs);
    }

    /**
     * Replaces the text between a and b with the HTML's paragraphs and tables; the first
     * paragraph joins the text before a, the last the text after b. Returns the length inserted.
     */
    static int importInto(OText text, int a, int b, String html) {
        Map<String, Object> base = OText.plain(text.firstAttrs(a, b));
        List<Block> blocks = parse(text.doc, html, base);
        text.delete(a, b);
        int before = text.length();
        OPara head = text.paraAt(a);
        OPara tail = head.split(a - text.startOf(head));
        List<OPara> built = new ArrayList<OPara>();
        OPara current = head;
        for (Block block : blocks) {
            if (block.rows == null) {
                if (current == null) {
                    current = newPara(text, head, base);
                    built.add(current);
                }
                append(current, block);
                current = null;
            } else {
                OPara slot = head.length() == 0 && built.isEmpty() && current == head ? head
                        : newPara(text, head, base);
                if (slot != head) {
                    built.add(slot);
                }
                slot.table = table(text.doc, block);
                slot.table.slot = slot;
                current = null;
            }
        }
        OPara last = built.isEmpty() ? head : built.get(built.size() - 1);
        if (!blocks.isEmpty() && blocks.get(blocks.size() - 1).rows != null) {
            built.add(tail);
        } else {
            append(last, tail);
        }
        text.paras.addAll(text.paras.indexOf(head) + 1, built);
        int inserted = text.length() - before;
        text.shiftAfter(a, inserted);
        return inserted;
    }

    private static OPara newPara(OText text, OPara like, Map<String, Object> base) {
        OPara p = new OPara(text, like.section);
        p.values.putAll(like.values);
        p.charDefaults = base;
        return p;
    }

    private static OTable table(ODocument doc, Block block) {
        OTable table = new OTable(doc);
        int columns = 0;
        for (List<List<Block>> row : block.rows) {
            columns = Math.max(columns, row.size());
        }
        table.initialize(block.rows.size(), columns);
        for (int r = 0; r < block.rows.size(); r++) {
            List<List<Block>> row = block.rows.get(r);
            for (int c = 0; c < row.size(); c++) {
                OTable.OCell cell = table.rows.get(r).get(c);
                for (int i = 0; i < row.get(c).size(); i++) {
                    OPara p = i == 0 ? cell.paras.get(0) : newPara(cell, cell.paras.get(0), cell.paras.get(0).charDefaults);
                    if (i > 0) {
                        cell.paras.add(p);
                    }
                    append(p, row.get(c).get(i));
                }
            }
        }
        return table;
    }
}
