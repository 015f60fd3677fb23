/* Stand-in for the office's UNO API (com.sun.star.text.SelectedRichText, an RMT addition): the fields this program reads. */
package com.sun.star.text;

public class SelectedRichText {
    public String richText = "";

    public SelectedStatement[] statements = new SelectedStatement[0];

    public SelectedRichText() {
    }
}
