/* Stand-in for the office's UNO API (com.sun.star.awt.Size): the struct this program uses. */
package com.sun.star.awt;

public class Size {
    public int Width;

    public int Height;

    public Size() {
    }

    public Size(int Width, int Height) {
        this.Width = Width;
        this.Height = Height;
    }
}
