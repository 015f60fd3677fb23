/*
 * Document facade that forwards nearly every editing, selection, listener and query call unchanged
 * to the IDocumentHandler given at construction. The constructor stores the handler and then calls
 * initialize(), which by default runs addListeners() so the handler wires its own content,
 * selection, status, drag, drop and key listeners before any client listener is added. Font names
 * and per-font sizes are fetched from the handler once and cached in static fields, so every
 * document instance shares whatever the first query returned. getAdapter answers null for every
 * key.
 */
package com.ibm.sodc2rmt.model.impl;

import com.ibm.sodc2rmt.event.ISODCContentChangeListener;
import com.ibm.sodc2rmt.event.ISODCDropTargetListener;
import com.ibm.sodc2rmt.event.ISODCKeyListener;
import com.ibm.sodc2rmt.event.ISODCSelectionChangeListener;
import com.ibm.sodc2rmt.event.ISODCStatusChangeListener;
import com.ibm.sodc2rmt.event.IStatementListener;
import com.ibm.sodc2rmt.model.IPlainDocument;
import com.ibm.sodc2rmt.model.ISelectedPlainText;
import com.ibm.sodc2rmt.model.ISelectedRichText;
import com.ibm.sodc2rmt.model.IStatementPosition;
import com.ibm.sodc2rmt.viewer.IDocumentHandler;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;

/**
 * Some basic Rich Text Doc feature implementation
 * 
 */
public abstract class AbstractSODCDocument implements IPlainDocument
{

    /**
     * Static, so one cache serves all documents; null means not fetched yet, and nothing ever
     * resets it once getAvailableFontNames has filled it.
     */
    private static String[] fontNames = null; // cached font names, shared by all documents
    /**
     * Raw map from font name to an int[] copy of the handler's sizes; entries are added on first
     * lookup and never removed, so it grows by one entry per distinct font name asked for.
     */
    private static Map allFontSizes = new HashMap(); // font sizes for a particular font name

    /**
     * Set once by the constructor and used by every delegating method; addListeners dereferences
     * it during construction, so a null handler throws there unless a subclass overrides
     * initialize without calling addListeners.
     */
    protected IDocumentHandler handler = null;

    public AbstractSODCDocument(IDocumentHandler handler)
    {
        // The handler is assigned before initialize() so overrides can use it; because
        // initialize() runs inside this constructor, a subclass override sees its own fields
        // before their initializers have run.
        super();
        this.handler = handler;
        initialize();
    }

    protected IDocumentHandler getHandler()
    {
        return handler;
    }

    /*
     * initialize the Plain Text Document, sub-classes can override to provide internal initialization
     */
    protected void initialize()
    {
        addListeners();
    }

    public void setCursorPosition(String sodcId, short stOffset)
    {
        handler.setCursorPosition(sodcId, stOffset);
    }

    public void setStatementSelection(String sodcId)
    {
        handler.setStatementSelection(sodcId);
    }

    public Color getCurrentCharColor()
    {
        return handler.getCurrentCharColor();
    }

    public IStatementPosition getCursorPosition()
    {
        return handler.getCursorPosition();
    }

    public void addContentChangeListener(ISODCContentChangeListener listener)
    {
        handler.addContentChangeListener(listener);
    }

    public void addSelectionListener(ISODCSelectionChangeListener listener)
    {
        handler.addSelectionListener(listener);
    }

    public void removeSelectionListener(ISODCSelectionChangeListener listener)
    {
        handler.removeSelectionListener(listener);
    }

    public void addStatementListener(IStatementListener listener)
    {
        handler.addStatementListener(listener);
    }

    public void removeStatementListener(IStatementListener listener)
    {
        handler.removeStatementListener(listener);
    }

    public void addStatusChangeListener(ISODCStatusChangeListener listener)
    {
        handler.addStatusChangeListener(listener);
    }

    public void removeStatusChangeListener(ISODCStatusChangeListener listener)
    {
        handler.removeStatusChangeListener(listener);
    }

    public void setParagraphProperties(String propertyName, Object object)
    {
        handler.setParagraphProperties(propertyName, object);
    }

    protected void addListeners()
    {
        // Registers the handler's internal listeners in a fixed order; client listeners passed to
        // the public add methods are stored by the handler separately and can be added or removed
        // at any time afterwards.
        handler.addSODCContentChangeListener();
        handler.addSODCSelectionListener();
        handler.addSODCStatusChangeListener();
        handler.addDragListener();
        handler.addSODCDropTargetListener();
        handler.addSODCKeyListener();
    }

    public void addKeyListener(ISODCKeyListener listener)
    {
        handler.addKeyListener(listener);
    }

    public void removeKeyListener(ISODCKeyListener listener)
    {
        handler.removeKeyListener(listener);
    }

    public Object getParagraphProperties(String propertyName)
    {
        return handler.getParagraphProperties(propertyName);
    }

    public String getStatementPlainTextAfterCursor()
    {
        // The handler picks which side of the cursor to return from the literal "after" or
        // "before"; the rich-text variants below pass the same two strings.
        return handler.getStatementPlainTextByCursor("after");
    }

    public String getStatementPlainTextBeforeCursor()
    {
        return handler.getStatementPlainTextByCursor("before");
    }

    public void removeContentChangeListener(ISODCContentChangeListener listener)
    {
        handler.removeContentChangeListener(listener);
    }

    public String getStatementRichTextAfterCursor()
    {
        return handler.getStatementRichTextByCursor("after");
    }

    public String getStatementRichTextBeforCursor()
    {
        return handler.getStatementRichTextByCursor("before");
    }

    /**
     * The first call copies the handler's array; each later call returns that same cached array,
     * so a caller that writes into it changes what every document sees afterwards.
     */
    public String[] getAvailableFontNames()
    {
        // cache the result
        if (fontNames == null)
        {
            // copy
            String[] names = handler.getAvailableFontNames();
            // Element-by-element copy, so later changes to the handler's own array do not reach
            // the cache.
            fontNames = new String[names.length];
            for (int i = 0; i < names.length; i++)
            {
                fontNames[i] = names[i];
            }
        }
        return fontNames;
    }

    public int[] getFontSizes(String fontName)
    {
        // Lookup by font name; a miss returns null and triggers the handler query below.
        int[] szRet = (int[]) allFontSizes.get(fontName);
        if (szRet == null)
        {
            // copy
            int[] sizes = handler.getFontSizes(fontName);
            // Same copy-then-cache scheme as font names: the first call for "Arial" asks the
            // handler and stores a copy, and the second call for "Arial" returns that stored array
            // without calling the handler.
            szRet = new int[sizes.length];
            for (int i = 0; i < sizes.length; i++)
            {
                szRet[i] = sizes[i];
            }
            allFontSizes.put(fontName, szRet);
            return szRet;
        }
        else
        {
            return szRet;
        }
    }

    public void insertImage(String filepath)
    {
        handler.insertImage(filepath);
    }

    public void insertUserField(String fldName, String fldValue)
    {
        handler.insertUserField(fldName, fldValue);
    }

    public void updateUserField(String fldName, String fldValue)
    {
        handler.updateUserField(fldName, fldValue);
    }

    public void setDefaultFont(String name)
    {
        handler.setDefaultFont(name);
    }

    public void setTextProperties(String propertyName, Object object)
    {
        handler.setTextProperties(propertyName, object);
    }

    public Object getTextProperties(String propertyName)
    {
        return handler.getTextProperties(propertyName);
    }

    public boolean setStatementTypeImages(String[] urlArray)
    {
        return handler.setStatementTypeImages(urlArray);
    }

    public ISelectedPlainText[] getSelectedPlainTexts()
    {
        return handler.getSelectedPlainTexts();
    }

    public ISelectedRichText[] getSelectedRichTexts()
    {
        return handler.getSelectedRichTexts();
    }

    public Object getAdapter(Class key)
    {
        // Adapter lookup is not supported here; callers get null for any class.
        return null;
    }

    public void setCursorToStatementEnd(String stm_id)
    {
        handler.setCursorToStatementEnd(stm_id);
    }

    public void addDropTargetListener(ISODCDropTargetListener listener)
    {
        handler.addDropTargetListener(listener);
    }

    public void removeDropTargetListener(ISODCDropTargetListener listener)
    {
        handler.removeDropTargetListener(listener);
    }

    public void setDragSourceEnable(boolean bEnabled)
    {
        handler.setDragSourceEnable(bEnabled);
    }

    public int find(String strFind, boolean forwardSearch, boolean searchAll, boolean wholeWord, boolean matchCase)
    {
        return handler.find(strFind, forwardSearch, searchAll, wholeWord, matchCase);
    }

    public int replace(String strFind, String strReplace, boolean bAll)
    {
        return handler.replace(strFind, strReplace, bAll);
    }

    public boolean isDragSourceEnabled()
    {
        return handler.isDragSourceEnabled();
    }

    public void selectAll()
    {
        handler.selectAll();
    }

    public void splitCell(final java.lang.String location, final short nums, final boolean isHorizontal,
        final boolean border)
    {
        handler.splitCell(location, nums, isHorizontal, border);
    }

    public void setBorderVisible(String location, boolean isVisible)
    {
        handler.setBorderVisible(location, isVisible);
    }

    public Object getStyleState(String styleItem)
    {
        return handler.getStyleState(styleItem);
    }

    public String getSelectionType()
    {
        return handler.getSelectionType();
    }
}
