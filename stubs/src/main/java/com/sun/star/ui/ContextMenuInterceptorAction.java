/* Stand-in for the office's UNO API (com.sun.star.ui.ContextMenuInterceptorAction): a UNO enum in its Java form, its values as in the UNO reference. */
package com.sun.star.ui;

public final class ContextMenuInterceptorAction extends com.sun.star.uno.Enum {
    private ContextMenuInterceptorAction(int value) {
        super(value);
    }

    public static final ContextMenuInterceptorAction IGNORED = new ContextMenuInterceptorAction(0);
    public static final ContextMenuInterceptorAction CANCELLED = new ContextMenuInterceptorAction(1);
    public static final ContextMenuInterceptorAction EXECUTE_MODIFIED = new ContextMenuInterceptorAction(2);
    public static final ContextMenuInterceptorAction CONTINUE_MODIFIED = new ContextMenuInterceptorAction(3);

    public static ContextMenuInterceptorAction fromInt(int value) {
        switch (value) {
        case 0:
            return IGNORED;
        case 1:
            return CANCELLED;
        case 2:
            return EXECUTE_MODIFIED;
        case 3:
            return CONTINUE_MODIFIED;
        default:
            return null;
        }
    }
}
