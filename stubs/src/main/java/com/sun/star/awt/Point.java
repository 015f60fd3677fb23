/* Stand-in for the office's UNO API (com.sun.star.awt.Point): the struct this program uses. */
package com.sun.star.awt;

public class Point {
    public int X;

    public int Y;

    public Point() {
    }

    public Point(int X, int Y) {
        this.X = X;
        this.Y = Y;
    }
}
