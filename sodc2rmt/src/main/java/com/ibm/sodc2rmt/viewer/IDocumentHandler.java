/*
 * Declares what a rich-text document viewer hands to its document handler: listener registration,
 * creating and editing statements identified by id strings, cursor and selection queries, text and
 * paragraph properties, table cells, find and replace, drag and drop, and output such as saving to
 * ODT. RMTDocumentViewerImpl creates a DocumentHandler as this type on each setInput and passes it
 * to the StyledDocument it builds. It calls disableAllBars while setting up the view, and dispose
 * when it is itself disposed. ContextMenuManager keeps a handler from register and reaches the
 * viewer's control through getViewer.
 */
package com.ibm.sodc2rmt.viewer;

import com.ibm.sodc2rmt.event.ISODCContentChangeListener;
import com.ibm.sodc2rmt.event.ISODCDropTargetListener;
import com.ibm.sodc2rmt.event.ISODCKeyListener;
import com.ibm.sodc2rmt.event.ISODCSelectionChangeListener;
import com.ibm.sodc2rmt.event.ISODCStatusChangeListener;
import com.ibm.sodc2rmt.event.IStatementListener;
import com.ibm.sodc2rmt.model.IMetaData;
import com.ibm.sodc2rmt.model.ISODCStatement;
import com.ibm.sodc2rmt.model.ISelectedPlainText;
import com.ibm.sodc2rmt.model.ISelectedRichText;
import com.ibm.sodc2rmt.model.ISelectedStatement;
import com.ibm.sodc2rmt.model.IStatementPosition;

import java.io.OutputStream;
import java.util.List;

import org.eclipse.swt.graphics.Color;

/**
 * RMTDocumentViewerImpl builds a new implementation on every setInput call and keeps only the
 * latest one, so any per-document state in an implementation lasts only as long as that input.
 */
public interface IDocumentHandler {
	public void addContentChangeListener(ISODCContentChangeListener l);
	public void addStatementListener(IStatementListener l);
	public void removeStatementListener(IStatementListener l);
	public void addStatusChangeListener(ISODCStatusChangeListener l);
	public void removeStatusChangeListener(ISODCStatusChangeListener l);
	public void addSelectionListener(ISODCSelectionChangeListener l);
	public void removeSelectionListener(ISODCSelectionChangeListener l);
	public void addSODCContentChangeListener();
	public void addSODCStatusChangeListener();
	public void addKeyListener(ISODCKeyListener l);
	public void removeKeyListener(ISODCKeyListener l);
	public void addSODCKeyListener();

	
	public ISODCStatement createNewStatement(IMetaData metaData,String id,boolean after);
	/**
	 * 获取选中的纯文本
	 * @return ISelectedPlainText[]对象
	 */
	public ISelectedPlainText[] getSelectedPlainTexts();
	public ISelectedRichText[] getSelectedRichTexts();
	
	public String[] getSelectedText();
	
	public String getStatementPlainTextByCursor(String which);
	public String getStatementRichTextByCursor(String which);
    //获取系统中所有字体
	public String[] getAvailableFontNames();
	//获取所有字号
	public int[] getFontSizes(String fontName);
	//插入图片
	public void insertImage(String url );
	/**
	 * 去除此前已经注册的ISODCContentChangeListener
	 * @param l 要去除的监听对象
	 */
	public void removeContentChangeListener(ISODCContentChangeListener l);
	
	/**
	 * Most statement operations from here on take the statement's id string as their first
	 * argument, so callers must already hold the id of the statement they want to change or read.
	 */
	public void removeStatement(String oddoid);
	
	public void setCursorPosition(String oddoid,short position);
	
	public void setStatementBackColor(String oddoid,Integer  color);
	
	
	public void setStatementPlainText(String oddoid,String text);
	
	
	public void setStatementRichText(String oddoid,String text);
	
	public void setStatementSelection(String oddoid);
	
	/**
	 * The viewer calls this every time it initializes a document view, right after switching the
	 * office frame to browse view and before the one-time shading commands.
	 */
	public void disableAllBars();
	/**
	 * 用于处理字号等属性的设置
	 */
	public void setTextProperties(String propertyName,Object value);
	
	public Object getTextProperties(String propertyName);
	
	public boolean  setStatementTypeImages(String[] urlArray);
	
	public String getStatementRichText(String oddoid);
	
	public String getStatementPlainText(String oddoid );
	/**
	 * ContextMenuManager converts an office menu position through
	 * getViewer().getControl().toDisplay, so the viewer returned must have a live control whenever
	 * a context menu can appear.
	 */
	public IRMTDocumentViewer getViewer();
	
	public void setStatementIndentLevel(String oddoid,int  level);
	
	public Color getCurrentCharColor();
	
	public void setCursorToStatementEnd(String oddoid);
	
	public void setCursorToStatementBegin(String oddoid);
	
	public void addDropTargetListener(ISODCDropTargetListener listener);
	
	public void addDragListener();
	
	public void removeDropTargetListener(ISODCDropTargetListener listener);
	
	public void addSODCDropTargetListener();
	
	public void setDragSourceEnable(boolean enabled);
	
	public int find(String findStr, boolean forwardSearch, boolean searchAll,
			boolean wholeWord, boolean matchCase);
	
	public int replace(String findStr, String replaceStr, boolean isReplaceAll);
	
	public void setStatementReadOnly(String oddoid, boolean  readonly);
	
	public boolean isStatementReadOnly(String oddoid);
	
	public ISelectedStatement[] getSelectedStatements();
	
	public List getDragList();
	
	public boolean createTableForExcEditor(int  crossRowCount,int  verticalColumnCount);
	
	public void removeTableFromExcEditor();
	
	public void setTableColumnWidth(int  columnIndex,int  columnWidth);
	
	public void insertResultIntoCell(String cellName,String text);
	
	public void insertImageIntoCell(String cellName ,String url);
	
	public ISODCStatement insertStatementIntoCell(String cellID,IMetaData statementData);
	
	public void selectAll();
	
	public IStatementPosition getCursorPosition();
	
	public void enableRMTEditorEvent(boolean enabled);
	
	public boolean setRmtBulletType(int type, int indentLevel);
	
	public boolean setStatementBulletType(String oddoid, int type, int indentLevel);
	
	public boolean isDragSourceEnabled();
	
	/**
	 * RMTDocumentViewerImpl.dispose calls this only after its superclass dispose has already run,
	 * and then drops its reference to the handler.
	 */
	public void dispose();
	
	public void splitCell(String cellName,short count, boolean  horizontal,boolean  borderVisible);
	
	public void setBorderVisible(String oddoid,boolean  visible);
	
	public Object getStyleState(String key);
	
	public void documentStartLoading();
	
	public void documentEndLoading();
	
	public String getPreviousId();
	
	public String getSelectionType();
	
	public void addSODCSelectionListener();
	
	public String getDirection();
	
	public String getDirection(String oddoid);
	
	public void setDirection(String oddoid, String direction);
	
	public String getVisiblePlainText(String oddoid);
	
	public String getVisibleRichText(String oddoid);
	
	public void insertUserField(String name, String value);
	
	public void updateUserField(String name, String value);
	
	public void setDefaultFont(String fontName);
	
	public void fixpicurls();
	
	public void pageSetup();
	
	public void zoom();
	
	public void printPreview();
	
	public void exportToPDF();
	
	public void saveToODT(OutputStream os);
	
	public void updateDocument();
	
	public void setParagraphProperties(String propertyName, Object object);
	
	public Object getParagraphProperties(String propertyName);
}
