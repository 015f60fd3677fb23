/* Stand-in for the office's UNO API (com.sun.star.awt.KeyEvent): only the fields this program reads. */
package com.sun.star.awt;

/**
 * In UNO, KeyEvent extends InputEvent (which holds Modifiers) and InputEvent extends
 * EventObject. The program names no InputEvent, so Modifiers is declared here.
 */
public class KeyEvent extends com.sun.star.lang.EventObject {
    public short Modifiers;

    public short KeyCode;

    public char KeyChar;

    public KeyEvent() {
    }
}
