/* Stand-in for the office's UNO API (com.sun.star.text.XText): only the members this program calls. */
package com.sun.star.text;

import com.sun.star.container.NoSuchElementException;
import com.sun.star.lang.IllegalArgumentException;

public interface XText extends XSimpleText {
    void insertTextContent(XTextRange xRange, XTextContent xContent, boolean bAbsorb)
            throws IllegalArgumentException;

    void removeTextContent(XTextContent xContent) throws NoSuchElementException;
}
