/* Stand-in for the office's UNO API (com.sun.star.beans.PropertyValue): only the fields this program uses. */
package com.sun.star.beans;

public class PropertyValue {
    public String Name = "";

    public int Handle;

    public Object Value;

    public PropertyValue() {
    }
}
