/* Stand-in for the office's UNO API (com.sun.star.text.StateChangeType): a UNO enum in its Java form, an RMT addition; the program compares its constants by identity only. */
package com.sun.star.text;

public final class StateChangeType extends com.sun.star.uno.Enum {
    private StateChangeType(int value) {
        super(value);
    }

    public static final StateChangeType FONTNAME = new StateChangeType(0);
    public static final StateChangeType FONTSIZE = new StateChangeType(1);
    public static final StateChangeType FONTBOLD = new StateChangeType(2);
    public static final StateChangeType FONTITALIC = new StateChangeType(3);
    public static final StateChangeType FONTUNDERLINE = new StateChangeType(4);

    public static StateChangeType fromInt(int value) {
        switch (value) {
        case 0:
            return FONTNAME;
        case 1:
            return FONTSIZE;
        case 2:
            return FONTBOLD;
        case 3:
            return FONTITALIC;
        case 4:
            return FONTUNDERLINE;
        default:
            return null;
        }
    }
}
