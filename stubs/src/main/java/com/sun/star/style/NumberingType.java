/* Stand-in for the office's UNO API (com.sun.star.style.NumberingType): a UNO constants group; only the constant the numbering rules use. */
package com.sun.star.style;

public interface NumberingType {
    /** A bitmap bullet; the program writes this value (8) as a literal. */
    short BITMAP = (short) 8;
}
