/* Stand-in for the office's UNO API (com.sun.star.text.XDependentTextField): only the members this program calls. */
package com.sun.star.text;

import com.sun.star.beans.XPropertySet;
import com.sun.star.lang.IllegalArgumentException;

/**
 * In UNO it extends XTextField, which extends XTextContent. The program calls no member of
 * XTextField, so that level is left out; the field is inserted as a text content.
 */
public interface XDependentTextField extends XTextContent {
    void attachTextFieldMaster(XPropertySet xFieldMaster) throws IllegalArgumentException;
}
