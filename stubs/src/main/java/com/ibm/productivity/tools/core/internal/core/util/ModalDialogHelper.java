/* Stand-in for SuperODC (the host's office control): set while the office's print dialog is open. */
package com.ibm.productivity.tools.core.internal.core.util;

public class ModalDialogHelper {
    public static boolean isPrint = false;
}
