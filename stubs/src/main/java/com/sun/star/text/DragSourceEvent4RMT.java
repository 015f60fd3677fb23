/* Stand-in for the office's UNO API (com.sun.star.text.DragSourceEvent4RMT, an RMT addition): the program reads no field of it. */
package com.sun.star.text;

public class DragSourceEvent4RMT {
    public DragSourceEvent4RMT() {
    }
}
