/*
 * Wraps one statement of the document: holds its metadata, active flag, ID and last-read text, and
 * routes text, read-only state, colour, direction, bullet, indent and selection to the document
 * handler keyed by the statement ID. Only getSODCStatementID and setStatementBackColor fill a
 * missing ID from the metadata UID; every other handler call passes the id field as it stands, so
 * the ID should be set or fetched first. Text getters refresh their cached fields from the handler
 * on each call.
 */
package com.ibm.sodc2rmt.model.impl;

import com.ibm.sodc2rmt.model.IMetaData;
import com.ibm.sodc2rmt.model.ISODCDocument;
import com.ibm.sodc2rmt.model.ISODCStatement;
import com.ibm.sodc2rmt.model.ISelectedPlainText;
import com.ibm.sodc2rmt.model.ISelectedStatement;
import com.ibm.sodc2rmt.viewer.IDocumentHandler;

/**
 * Base SODC statement implementation
 * 
 */
public class SODCStatement implements ISODCStatement
{

    /**
     * Null until setMetaData; isReused, setReused, setType, setType2 and setIndentLevel
     * dereference it without checking.
     */
    private IMetaData metadata = null;
    private boolean isActive = false;
    private String id = null;
    private String plainText = null;
    private String richText = null;
    private IDocumentHandler bridge = null;

    /**
     * 
     * @param bridge document handler
     */
    public SODCStatement(IDocumentHandler bridge)
    {
        this.bridge = bridge;
    }

    public void setReadOnly(boolean isReadOnly)
    {
        bridge.setStatementReadOnly(id, isReadOnly);
    }

    public boolean isReadOnly()
    {
        return bridge.isStatementReadOnly(id);
    }

    public IMetaData getMetaData()
    {
        return metadata;
    }

    public String getSODCStatementID()
    {
        // Lazily copies the metadata UID: with id unset and UID "s1", the first call stores "s1"
        // and returns it, and later calls return the stored value.
        if (null == id)
        {
            id = metadata.getUID();
        }
        return id;
    }

    public int getIndentLevel()
    {
        if (metadata != null)
        {
            return metadata.getIndentLevel();
        }
        return 0;
    }

    public boolean isActive()
    {
        return isActive;
    }

    public void setActive(boolean isActive)
    {
        this.isActive = isActive;
    }

    public void setCurrentActive(boolean curActive)
    {
        // Sets the same flag as setActive.
        this.isActive = curActive;
    }

    public void setMetaData(IMetaData newMetadata)
    {
        // Null and the current metadata are ignored, so metadata can be replaced but not cleared.
        if (null == newMetadata || newMetadata == this.metadata)
        {
            return;
        }
        this.metadata = newMetadata;
    }

    public void setSODCStatementID(String objID)
    {
        this.id = objID;
    }

    public boolean isReused()
    {
        return metadata.getReused();
    }

    public void setReused(boolean reused)
    {
        metadata.setReused(reused);
    }

    public String getRichText()
    {
        // The cached field is overwritten on every call; the handler, not this object, holds the
        // current text.
        richText = bridge.getStatementRichText(id);

        return richText;
    }

    public String getPlainText()
    {
        plainText = bridge.getStatementPlainText(id);

        return plainText;
    }

    public void setPlainText(String plainText)
    {
        // Caches the new text locally, then pushes it to the handler under the current id.
        this.plainText = plainText;
        bridge.setStatementPlainText(id, plainText);
    }

    public void setRichText(String richText)
    {
        this.richText = richText;
        // Set RichText directly
        bridge.setStatementRichText(id, richText);
    }

    public void setStatementBackColor(Integer rgb)
    {
        if (id == null)
        {
            id = metadata.getUID();
        }
        bridge.setStatementBackColor(id, rgb);
    }

    public boolean setType(int type)
    {
        // setRmtBulletType takes no statement ID, so the cursor is first placed at this
        // statement's start; the current indent level is reused and the handler's result is
        // returned.
        bridge.setCursorToStatementBegin(id);
        metadata.setType(type);
        return bridge.setRmtBulletType(type, metadata.getIndentLevel());
    }

    public boolean setType2(int type, int level)
    {
        // Levels outside 0..9 return false before anything changes; otherwise metadata, bullet and
        // indent are updated, and true is returned whatever the handler reports.
        if (level < 0 || level > 9)
        {
            return false;
        }
        bridge.setCursorToStatementBegin(id);
        metadata.setType(type);
        metadata.setIndentLevel(level);
        bridge.setRmtBulletType(type, level);
        bridge.setStatementIndentLevel(id, level);
        return true;
    }

    public void select()
    {
        bridge.setStatementSelection(id);
    }

    public void setIndentLevel(int level)
    {
        int curLevel = this.metadata.getIndentLevel();
        // Same level or one outside 0..9 is a silent no-op; the handler is updated before the
        // metadata.
        if (level == curLevel)
        {
            return;
        }
        if (level < 0 || level > 9)
        {
            return;
        }
        bridge.setStatementIndentLevel(id, level);
        this.metadata.setIndentLevel(level);
    }

    public short getSelectType()
    {
        // Get corresponding Plain Text selected in Core Document
        ISelectedPlainText[] selTxts = bridge.getSelectedPlainTexts();
        // Scans every selected block; the first statement whose ID matches this one ignoring case
        // gives the result, and 0 means nothing is selected or no match.
        if (selTxts == null)
        {
            return 0;
        }
        for (int i = 0; i < selTxts.length; i++)
        {
            ISelectedStatement[] selStms = selTxts[i].getSelectedStatements();
            for (int j = 0; j < selStms.length; j++)
            {
                if (selStms[j].getStatementID().equalsIgnoreCase(id))
                {
                    return selStms[j].getSelectType();
                }
            }
        }
        return 0;
    }

    public boolean isStatementStart()
    {
        int beginOffset = 0;
        // True only when the document's cursor offset is 0.
        int currentOffset = getDocument().getCursorPosition().getOffset();
        if (beginOffset == currentOffset)
        {
            return true;
        }
        return false;

    }

    public boolean isStatementEnd()
    {
        // Compares the cursor offset with the text length: for "abc" the length is 3, so offset 3
        // gives true and offset 2 gives false.
        String statementPlainText = this.getPlainText();
        int endOffset = statementPlainText.length();
        int currentOffset = getDocument().getCursorPosition().getOffset();
        if (endOffset == currentOffset)
        {
            return true;
        }
        return false;
    }

    public ISODCDocument getDocument()
    {
        // Reached through the handler's viewer, so it reflects whichever document that viewer
        // currently holds.
        return bridge.getViewer().getSODCDocument();
    }

    public String getDirection()
    {
        return bridge.getDirection(id);
    }

    public String getVisiblePlainText()
    {
        return bridge.getVisiblePlainText(id);
    }

    public String getVisibleRichText()
    {
        return bridge.getVisibleRichText(id);
    }

    public void setDirection(String direction)
    {
        bridge.setDirection(id, direction);
    }

}
