/* Stand-in for the office's UNO API (com.sun.star.beans.Property): only the fields this program reads. */
package com.sun.star.beans;

public class Property {
    public String Name = "";

    public Property() {
    }
}
