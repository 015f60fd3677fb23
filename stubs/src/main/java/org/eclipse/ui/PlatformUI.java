/* Stand-in for the Eclipse workbench (runs only inside a running Eclipse platform): its entry point. */
package org.eclipse.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class PlatformUI {

    public static IWorkbench getWorkbench() {
        return new IWorkbench();
    }

    public static class IWorkbench {
        public IWorkbenchWindow getActiveWorkbenchWindow() {
            return new IWorkbenchWindow();
        }
    }

    public static class IWorkbenchWindow {
        /** The application's top shell: the first shell of the display that has no parent. */
        public Shell getShell() {
            for (Shell shell : Display.getDefault().getShells()) {
                if (shell.getParent() == null) {
                    return shell;
                }
            }
            return null;
        }
    }
}
