/* Stand-in for the office's UNO API (com.sun.star.text.DropTargetEvent4RMT, an RMT addition): the fields this program reads. */
package com.sun.star.text;

public class DropTargetEvent4RMT {
    /** The name of the section (statement) under the drop point. */
    public String StatementID = "";

    public int x;

    public int y;

    /** The character offset inside that statement. */
    public int offset;

    public DropTargetEvent4RMT() {
    }
}
