/* Stand-in for the office's UNO API (com.sun.star.text.ContentChangeType): a UNO enum in its Java form, an RMT addition; values 1..10 as DocumentHandler.processEvent dispatches them. */
package com.sun.star.text;

/**
 * Unlike UNO enums in their Java form, which also declare a static getDefault method, this stub
 * has none, so only fromInt and the constants can be used.
 */
public final class ContentChangeType extends com.sun.star.uno.Enum {
    private ContentChangeType(int value) {
        super(value);
    }

    public static final ContentChangeType INSERT = new ContentChangeType(1);
    public static final ContentChangeType DELETE = new ContentChangeType(2);
    public static final ContentChangeType REPLACE = new ContentChangeType(3);
    public static final ContentChangeType CUT = new ContentChangeType(4);
    public static final ContentChangeType COPY = new ContentChangeType(5);
    public static final ContentChangeType PASTE = new ContentChangeType(6);
    public static final ContentChangeType IMAGE_RESIZE = new ContentChangeType(7);
    public static final ContentChangeType KEY_RETURN = new ContentChangeType(8);
    public static final ContentChangeType SHIFT_RETURN = new ContentChangeType(9);
    public static final ContentChangeType SELECT_SECTION = new ContentChangeType(10);

    public static ContentChangeType fromInt(int value) {
        switch (value) {
        case 1:
            return INSERT;
        case 2:
            return DELETE;
        case 3:
            return REPLACE;
        case 4:
            return CUT;
        case 5:
            return COPY;
        case 6:
            return PASTE;
        case 7:
            return IMAGE_RESIZE;
        case 8:
            return KEY_RETURN;
        case 9:
            return SHIFT_RETURN;
        case 10:
            return SELECT_SECTION;
        default:
            return null;
        }
    }
}
