/*
 * Mutable result holder pairing selected rich text with the statements that selection touches,
 * stored and returned as given.
 */
package com.ibm.sodc2rmt.model.impl;

import com.ibm.sodc2rmt.model.ISelectedRichText;
import com.ibm.sodc2rmt.model.ISelectedStatement;

public class SelectedRichText implements ISelectedRichText
{
    private String richText = null;
    private ISelectedStatement[] selStatements = null;

    public String getRichText()
    {
        return richText;
    }

    public void setRichText(String text)
    {
        this.richText = text;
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
