/* Stand-in for the Eclipse workbench (runs only inside a running Eclipse platform): a part of it. */
package org.eclipse.ui;

public interface IWorkbenchPart {
}
