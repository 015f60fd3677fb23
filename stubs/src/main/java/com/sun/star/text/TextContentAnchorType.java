/* Stand-in for the office's UNO API (com.sun.star.text.TextContentAnchorType): a UNO enum in its Java form, its values as in the UNO reference. */
package com.sun.star.text;

public final class TextContentAnchorType extends com.sun.star.uno.Enum {
    private TextContentAnchorType(int value) {
        super(value);
    }

    public static final TextContentAnchorType AT_PARAGRAPH = new TextContentAnchorType(0);
    public static final TextContentAnchorType AS_CHARACTER = new TextContentAnchorType(1);
    public static final TextContentAnchorType AT_PAGE = new TextContentAnchorType(2);
    public static final TextContentAnchorType AT_FRAME = new TextContentAnchorType(3);
    public static final TextContentAnchorType AT_CHARACTER = new TextContentAnchorType(4);

    public static TextContentAnchorType fromInt(int value) {
        switch (value) {
        case 0:
            return AT_PARAGRAPH;
        case 1:
            return AS_CHARACTER;
        case 2:
            return AT_PAGE;
        case 3:
            return AT_FRAME;
        case 4:
            return AT_CHARACTER;
        default:
            return null;
        }
    }
}
