/* Stand-in for the office's UNO API (com.sun.star.text.SelectedStatement, an RMT addition): the element struct of SelectedRichText.statements. */
package com.sun.star.text;

public class SelectedStatement {
    public String statementID = "";

    /** 1: the whole statement is selected, 2: part of it. */
    public short selectionType;

    public SelectedStatement() {
    }
}
