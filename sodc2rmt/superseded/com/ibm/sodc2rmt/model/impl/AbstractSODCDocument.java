/*
 * Adapts a document handler to the plain document interface: almost every method forwards its
 * arguments to the handler and returns its answer unchanged. Construction stores the handler and
 * then, through initialize, calls addListeners, so the handler's five SODC hooks are set up before
 * any caller can use the document. Font names and per-font sizes are the only data kept here. They
 * sit in static fields, so they are filled once from whichever document's handler asks first and
 * are then shared by every instance in the JVM. Adding and removing listeners both go through the
 * handler, which holds the listeners.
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
 * Implement common interfaces of {@link IPlainDocument}
 * 
 */
public abstract class AbstractSODCDocument implements IPlainDocument {

  /**
   * Cache of font names, null until getAvailableFontNames first runs; being static, it is shared
   * by all documents and never refreshed.
   */
  private static String[] fontNames = null;
  /**
   * Cache of font sizes keyed by font name, filled one name at a time by getFontSizes and shared
   * by all documents; HashMap also accepts a null name as a key.
   */
  private static Map allFontSizes = new HashMap();

  /**
   * Handler that every forwarding method calls; it is set only by the constructor, and subclasses
   * read it directly or through getHandler.
   */
  protected IDocumentHandler handler = null;

  /**
   * Constructor of AbstractSODCDocument
   * 
   * @param docHandler
   *          document handler
   */
  public AbstractSODCDocument(IDocumentHandler docHandler) {
    // Must be assigned before initialize runs, because addListeners calls methods on the handler;
    // a null handler would throw there, during construction.
    handler = docHandler;
    // Running initialize from the constructor means an override of initialize or addListeners
    // executes before the subclass constructor body and its field initializers.
    this.initialize();
  }

  /**
   * Get the document handler of the SODC document.
   * 
   * @return document handler
   */
  protected IDocumentHandler getHandler() {
    return handler;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.IPlainDocument#setCursorPosition(java.lang.String,
   * short)
   */
  public void setCursorPosition(String statementID, short offset) {
    handler.setCursorPosition(statementID, offset);
  }

  /**
   * Init the document listeners.
   */
  protected void initialize() {
    // Subclasses can override this to change what happens at construction time; the default only
    // sets up the handler hooks.
    addListeners();
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.IPlainDocument#setStatementSelection(java.lang.
   * String)
   */
  public void setStatementSelection(String statementID) {
    // The handler selects by statement ID; SODCStatement.select makes the same handler call for
    // its own ID.
    handler.setStatementSelection(statementID);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.IPlainDocument#getCurrentCharColor()
   */
  public Color getCurrentCharColor() {
    return handler.getCurrentCharColor();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.IPlainDocument#getCursorPosition()
   */
  public IStatementPosition getCursorPosition() {
    return handler.getCursorPosition();
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.IPlainDocument#addContentChangeListener(com.ibm
   * .sodc2rmt.event.ISODCContentChangeListener)
   */
  public void addContentChangeListener(ISODCContentChangeListener listener) {
    // The handler, not this document, keeps the listener, so a later removeContentChangeListener
    // must reach the same handler to undo it.
    handler.addContentChangeListener(listener);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.IPlainDocument#addSelectionListener(com.ibm
   * .sodc2rmt.event.ISODCSelectionChangeListener)
   */
  public void addSelectionListener(ISODCSelectionChangeListener listener) {
    handler.addSelectionListener(listener);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.IPlainDocument#removeSelectionListener(com.ibm
   * .sodc2rmt.event.ISODCSelectionChangeListener)
   */
  public void removeSelectionListener(ISODCSelectionChangeListener listener) {
    handler.removeSelectionListener(listener);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.IPlainDocument#addStatementListener(com.ibm
   * .sodc2rmt.event.IStatementListener)
   */
  public void addStatementListener(IStatementListener listener) {
    handler.addStatementListener(listener);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.IPlainDocument#removeStatementListener(com.ibm
   * .sodc2rmt.event.IStatementListener)
   */
  public void removeStatementListener(IStatementListener listener) {
    handler.removeStatementListener(listener);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.IPlainDocument#addStatusChangeListener(com.ibm
   * .sodc2rmt.event.ISODCStatusChangeListener)
   */
  public void addStatusChangeListener(ISODCStatusChangeListener listener) {
    handler.addStatusChangeListener(listener);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.IPlainDocument#removeStatusChangeListener(com.
   * ibm.sodc2rmt.event.ISODCStatusChangeListener)
   */
  public void removeStatusChangeListener(ISODCStatusChangeListener listener) {
    handler.removeStatusChangeListener(listener);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.IPlainDocument#setParagraphProperties(java.lang
   * .String, java.lang.Object)
   */
  public void setParagraphProperties(String propertyName, Object paragraphAttributes) {
  }

  /**
   * Called once per document from initialize; none of the five handler calls takes a listener, and
   * calling this method again would repeat all five.
   */
  protected void addListeners() {
    handler.addSODCContentChangeListener();
    handler.addSODCStatusChangeListener();
    handler.addDragListener();
    handler.addSODCDropTargetListener();
    handler.addSODCKeyListener();
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.IPlainDocument#addKeyListener(com.ibm.sodc2rmt
   * .event.ISODCKeyListener)
   */
  public void addKeyListener(ISODCKeyListener listener) {
    handler.addKeyListener(listener);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.IPlainDocument#removeKeyListener(com.ibm.sodc2rmt
   * .event.ISODCKeyListener)
   */
  public void removeKeyListener(ISODCKeyListener listener) {
    handler.removeKeyListener(listener);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.IPlainDocument#getParagraphProperties(java.lang
   * .String)
   */
  public Object getParagraphProperties(String propertyName) {
    return null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.IPlainDocument#getStatementPlainTextAfterCursor()
   */
  public String getStatementPlainTextAfterCursor() {
    // The string argument selects which side of the cursor the handler returns: "after" here,
    // "before" in the companion method.
    return handler.getStatementPlainTextByCursor("after");
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.IPlainDocument#getStatementPlainTextBeforeCursor()
   */
  public String getStatementPlainTextBeforeCursor() {
    return handler.getStatementPlainTextByCursor("before");
  }

  /**
   * Remove content changed listener from the document.
   * 
   * @param listener
   *          Listener instance to be removed.
   */
  public void removeContentChangeListener(ISODCContentChangeListener listener) {
    handler.removeContentChangeListener(listener);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.IPlainDocument#getStatementRichTextAfterCursor()
   */
  public String getStatementRichTextAfterCursor() {
    // Uses the same side selectors as the plain text pair, but the handler returns rich text.
    return handler.getStatementRichTextByCursor("after");
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.IPlainDocument#getStatementRichTextBeforCursor()
   */
  public String getStatementRichTextBeforCursor() {
    return handler.getStatementRichTextByCursor("before");
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.IPlainDocument#getAvailableFontNames()
   */
  public String[] getAvailableFontNames() {
    // Only the first call reaches the handler; after that the cached array is returned, even when
    // another document with a different handler asks.
    if (fontNames == null) {
      String[] names = handler.getAvailableFontNames();
      // Copies the handler's array element by element, so later changes to that array do not alter
      // the cache.
      fontNames = new String[names.length];
      for (int i = 0; i < names.length; i++) {
        fontNames[i] = names[i];
      }
    }
    // The cached array itself is returned, so every caller gets the same instance.
    return fontNames;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.IPlainDocument#getFontSizes(java.lang.String)
   */
  public int[] getFontSizes(String fontName) {
    // Looks up the sizes already fetched for this font name; a name not yet requested gives null
    // and triggers a fetch.
    int[] fontSizes = (int[]) allFontSizes.get(fontName);
    if (fontSizes == null) {
      // For example, the first call for a given name asks the handler and stores a copy under that
      // name; a second call for the same name returns the stored copy without asking again.
      int[] sizes = handler.getFontSizes(fontName);
      fontSizes = new int[sizes.length];
      for (int i = 0; i < sizes.length; i++) {
        fontSizes[i] = sizes[i];
      }
      allFontSizes.put(fontName, fontSizes);
    }
    // Returns the cached array instance, which all callers asking for this name share.
    return fontSizes;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.IPlainDocument#insertImage(java.lang.String)
   */
  public void insertImage(String fileName) {
    handler.insertImage(fileName);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.IPlainDocument#setTextProperties(java.lang.String
   * , java.lang.Object)
   */
  public void setTextProperties(String propertyName, Object textAttributes) {
    handler.setTextProperties(propertyName, textAttributes);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.IPlainDocument#getTextProperties(java.lang.String
   * )
   */
  public Object getTextProperties(String propertyName) {
    return handler.getTextProperties(propertyName);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.IPlainDocument#setStatementTypeImages(java.lang
   * .String[])
   */
  public boolean setStatementTypeImages(String[] imageFileNames) {
    // Returns the handler's result as is; false signals an error.
    return handler.setStatementTypeImages(imageFileNames);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.IPlainDocument#getSelectedPlainTexts()
   */
  public ISelectedPlainText[] getSelectedPlainTexts() {
    // The arrays come straight from the handler; SODCStatement.getSelectType reads the same
    // handler method to find a statement's select type.
    return handler.getSelectedPlainTexts();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.IPlainDocument#getSelectedRichTexts()
   */
  public ISelectedRichText[] getSelectedRichTexts() {
    return handler.getSelectedRichTexts();
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
   */
  public Object getAdapter(Class adapter) {
    return null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.IPlainDocument#setCursorToStatementEnd(java
   * .lang.String)
   */
  public void setCursorToStatementEnd(String statementID) {
    handler.setCursorToStatementEnd(statementID);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.IPlainDocument#addDropTargetListener(com.ibm.sodc2rmt
   * .event.ISODCDropTargetListener)
   */
  public void addDropTargetListener(ISODCDropTargetListener listener) {
    handler.addDropTargetListener(listener);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.IPlainDocument#removeDropTargetListener(com.ibm.sodc2rmt
   * .event.ISODCDropTargetListener)
   */
  public void removeDropTargetListener(ISODCDropTargetListener listener) {
    handler.removeDropTargetListener(listener);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ibm.sodc2rmt.model.IPlainDocument#setDragSourceEnable(boolean)
   */
  public void setDragSourceEnable(boolean enable) {
    // Turns SODC's default drag on or off in the handler; isDragSourceEnabled reads the state back
    // from the handler, not from a field here.
    handler.setDragSourceEnable(enable);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.IPlainDocument#find(String, boolean, boolean,
   * boolean, boolean)
   */
  public int find(String key, boolean forwardSearch, boolean searchAll, boolean wholeWord,
      boolean matchCase) {
    // The handler's int is returned unchanged: 0 means nothing was found and 1 means a match was
    // selected.
    return handler.find(key, forwardSearch, searchAll, wholeWord, matchCase);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.IPlainDocument#replace(String, String, boolean)
   */
  public int replace(String key, String value, boolean replaceAll) {
    // The result code of the replace comes from the handler without change.
    return handler.replace(key, value, replaceAll);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.IPlainDocument#isDragSourceEnabled()
   */
  public boolean isDragSourceEnabled() {
    return handler.isDragSourceEnabled();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.IPlainDocument#selectAll()
   */
  public void selectAll() {
    handler.selectAll();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.IPlainDocument#splitCell(String, short,
   * boolean, boolean)
   */

  public void splitCell(String cellID, short parts, boolean horizontal, boolean borderVisible) {
    // Arguments go through in interface order.
    handler.splitCell(cellID, parts, horizontal, borderVisible);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.IPlainDocument#setBorderVisible(String,
   * boolean)
   */

  public void setBorderVisible(String cellID, boolean visible) {
    // The first argument is passed as the interface's id, named cellID here.
    handler.setBorderVisible(cellID, visible);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.IPlainDocument#getStyleState(String)
   */

  public Object getStyleState(String key) {
    return handler.getStyleState(key);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.sodc2rmt.model.IPlainDocument#getSelectionType()
   */

  public String getSelectionType() {
    return handler.getSelectionType();
  }
}
