/* Stand-in for the office's UNO API (com.sun.star.awt.FontSlant): a UNO enum in its Java form, its values as in the UNO reference. */
package com.sun.star.awt;

public final class FontSlant extends com.sun.star.uno.Enum {
    private FontSlant(int value) {
        super(value);
    }

    public static final FontSlant NONE = new FontSlant(0);
    public static final FontSlant OBLIQUE = new FontSlant(1);
    public static final FontSlant ITALIC = new FontSlant(2);
    public static final FontSlant DONTKNOW = new FontSlant(3);
    public static final FontSlant REVERSE_OBLIQUE = new FontSlant(4);
    public static final FontSlant REVERSE_ITALIC = new FontSlant(5);

    public static FontSlant fromInt(int value) {
        switch (value) {
        case 0:
            return NONE;
        case 1:
            return OBLIQUE;
        case 2:
            return ITALIC;
        case 3:
            return DONTKNOW;
        case 4:
            return REVERSE_OBLIQUE;
        case 5:
            return REVERSE_ITALIC;
        default:
            return null;
        }
    }
}
