/*
 * Mutable result holder pairing a selected plain-text string with the statements it covers;
 * SODCStatement.getSelectType scans these statements to find its own selection type.
 */
package com.ibm.sodc2rmt.model.impl;

import com.ibm.sodc2rmt.model.ISelectedPlainText;
import com.ibm.sodc2rmt.model.ISelectedStatement;

public class SelectedPlainText implements ISelectedPlainText
{
    private String plainText = null;
    /**
     * Null until set; the array is stored and returned as given.
     */
    private ISelectedStatement[] selStatements = null;

    public String getPlainText()
    {
        return plainText;
    }

    public void setPlainText(String text)
    {
        this.plainText = text;
    }

    public ISelectedStatement[] getSelectedStatements()
    {
        return selStatements;
    }

    public void setSelectedStatements(ISelectedStatement[] selStatements)
    {
        this.selStatements = selStatements;
    }
}
