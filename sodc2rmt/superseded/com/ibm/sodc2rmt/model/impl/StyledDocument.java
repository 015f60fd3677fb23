/*
 * Keeps the statements of one editor document in three parallel structures: keyList holds
 * statement IDs in document order, objectMap maps each ID to its statement, and cellMap maps table
 * cell names to the statements inserted into those cells. Edits to the editor go through the
 * inherited handler, and each one is bracketed by enableRMTEditorEvent(false) and
 * enableRMTEditorEvent(true). After the handler returns, the local structures are updated to
 * match. addStatement and deleteStatement are the only paths that change keyList and objectMap
 * together, so lookups by position and by ID stay consistent.
 */
package com.ibm.sodc2rmt.model.impl;

import com.ibm.sodc2rmt.model.IMetaData;
import com.ibm.sodc2rmt.model.INeighbourStatement;
import com.ibm.sodc2rmt.model.ISODCDocument;
import com.ibm.sodc2rmt.model.ISODCStatement;
import com.ibm.sodc2rmt.model.ISelectedStatement;
import com.ibm.sodc2rmt.viewer.IDocumentHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StyledDocument extends AbstractSODCDocument implements
		ISODCDocument {

	/**
	 * Ordered statement IDs; position here is what getNextStatementID, getPrevStatementID and
	 * getStatementsList report.
	 */
	private List keyList = new ArrayList();
	
	private Map objectMap = new HashMap();
	
	/**
	 * Filled only by insertStatementIntoCell; its emptiness decides whether getStatementsList uses
	 * document order or table row order.
	 */
	private Map cellMap = new HashMap();
	
	public StyledDocument(IDocumentHandler handler)
	{
		super(handler);
	}

	protected boolean addStatement(INeighbourStatement neighbourStatement,
			ISODCStatement sodcStatement) {
		String sodcID = sodcStatement.getSODCStatementID();
		// An ID already mapped is rejected with no change, so a statement is never listed twice.
		if (isInDocument(sodcID))
			return false;
		// check neighbour
		if(neighbourStatement.getRelation() == 0) // after
		{
			if(neighbourStatement.getStatementID() == null) // add to the start of the list
			{
				keyList.add(0, sodcID);
			}
			else
			{
				int pos = keyList.indexOf(neighbourStatement.getStatementID());
				// If the neighbour ID is not in keyList, indexOf gives -1 and pos + 1 is 0, so the
				// new ID goes to the front.
				keyList.add(pos + 1, sodcID);
			}			
		}
		else if(neighbourStatement.getRelation() == 1) // before
		{
			if(neighbourStatement.getStatementID() == null) // add to the end of the list
			{
				keyList.add(sodcID);
			}
			else
			{
				int pos = keyList.indexOf(neighbourStatement.getStatementID());
				if(pos == 0)
					keyList.add(0, sodcID);
				else
					keyList.add(pos, sodcID);
			}			
		}
		// A relation other than 0 or 1 skips both branches: the statement is still mapped here but
		// gets no place in keyList.
		objectMap.put(sodcID, sodcStatement);
		return true;
	}
	
	protected ISODCStatement createNewStatement(IMetaData metaData, INeighbourStatement neighbourStatement,
			String refID, boolean before) {
		handler.enableRMTEditorEvent(false);
		// The handler builds the statement in the editor first; it is then registered locally at
		// the position the neighbour describes.
		ISODCStatement statement = handler.createNewStatement(metaData, refID, before);
		addStatement(neighbourStatement, statement);	
		handler.enableRMTEditorEvent(true);
		return statement;
	}

	protected boolean deleteStatement(String sodcId) {
		if (isInDocument(sodcId)) {
			// objectMap.remove returns the removed statement, and removing that value from
			// cellMap's values view drops a cell entry that holds the same object.
			cellMap.values().remove(objectMap.remove(sodcId));
			return keyList.contains(sodcId) ? keyList.remove(sodcId) : false;
		}
		return false;
	}

	protected List getKeyList() {
		return keyList;
	}

	public String getNextStatementID(String sodcId) {
		int idx = keyList.indexOf(sodcId);
		// Returns null for an unknown ID or for the last one; with keyList [a, b, c], "a" gives
		// "b" and "c" gives null.
		if (idx < 0 || idx >= keyList.size() - 1)
			return null;
		return (String) keyList.get(idx + 1);
	}

	public String getPrevStatementID(String sodcId) {
		int idx = keyList.indexOf(sodcId);
		if (idx <= 0 || idx > keyList.size() - 1)
			return null;
		return (String) keyList.get(idx - 1);
	}

	public ISODCStatement getStatement(String sodcId) {
		// For an unknown ID when the selection type is "IMAGE_SUPPORT", the lookup falls back to
		// the ID the handler reports as previous.
		if (!isInDocument(sodcId) && getSelectionType().equals("IMAGE_SUPPORT"))
			sodcId = handler.getPreviousId();
		
		return (ISODCStatement) objectMap.get(sodcId);		
	}

	public List getStatementsList() {
		List statementsList = new ArrayList();
		// With no cells, the result follows keyList order; once a cell exists, only the cell
		// statements are returned, in row order.
		if (cellMap.isEmpty()) {
			for (int i = 0; i < keyList.size(); i++) {
				String id = (String) keyList.get(i);
				statementsList.add(objectMap.get(id));
			}
		} else {
			statementsList = reorderStatements();
		}
		return statementsList;
	}
	
	public ISODCStatement getStatementByCell(String cellId) {
		if (cellMap.isEmpty())
			throw new UnsupportedOperationException("No table cell found!!!");

		return (ISODCStatement)cellMap.get(cellId);
	}
	
	/**
	 * Sorts cell statements by the number between a cell name's first character and its first '.',
	 * or the name's end. For example, "A12" gives 12 and "B3.1" gives 3. Text that is not an
	 * integer there makes new Integer throw NumberFormatException. Cells of one row keep the order
	 * of their names.
	 */
	private List reorderStatements() {
		List statementsList = new ArrayList();
		
		Map realMap = new HashMap();
		
		Object[] objs = cellMap.keySet().toArray();
		// Names are sorted first, so each row's list collects its cell names in sorted order.
		Arrays.sort(objs);
		int len = objs.length;
		Integer[] keys = new Integer[len];
		
		for (int i = 0; i < len; i++) {
			String str = (String)objs[i];
			int index = str.indexOf('.');
			String temp;
			if (index != -1)
				temp = str.substring(1, index);
			else
				temp = str.substring(1, str.length());
			
			keys[i] = new Integer(temp);			
			if (!realMap.containsKey(keys[i]))
				realMap.put(keys[i], new ArrayList());
			((List)realMap.get(keys[i])).add(objs[i]);
		}
		
		Arrays.sort(keys);
		for (int i = 0; i < len; i++) {
			// keys holds one entry per cell, so a row number appears once per cell in that row,
			// and each occurrence takes the next name from that row's list; cells A1, B1 and A2
			// give keys 1, 1, 2 and the order A1, B1, A2.
			statementsList.add(cellMap.get(((List)realMap.get(keys[i])).remove(0)));
		}
		return statementsList;
	}

	public Map getStatementsMap() {
		return objectMap;
	}

	public ISODCStatement insertAfter(IMetaData metaData, String refID) {
		NeighbourStatement neighbourStatement = new NeighbourStatement();
		neighbourStatement.setStatementID(refID);
		neighbourStatement.setRelation((short) 0);
		
		boolean protectedFlag = false;
		ISODCStatement refStatement = null;
		if (refID != null) {
			refStatement = (ISODCStatement)getStatementsMap().get(refID);
			// A read-only reference at a statement end is made writable only while the new
			// statement is created; read-only is set back afterwards.
			protectedFlag = refStatement.isReadOnly();
			if (protectedFlag && refStatement.isStatementEnd())
				refStatement.setReadOnly(false);
		}
		
		ISODCStatement statement = createNewStatement(metaData, neighbourStatement, refID, true);

		if (protectedFlag)
			refStatement.setReadOnly(true);
		
		return statement;
	}

	public ISODCStatement insertBefore(IMetaData metaData, String refID) {
		NeighbourStatement neighbourStatement = new NeighbourStatement();
		neighbourStatement.setStatementID(refID);
		neighbourStatement.setRelation((short) 1);

		boolean protectedFlag = false;
		ISODCStatement refStatement = null;
		if (refID != null) {
			refStatement = (ISODCStatement)getStatementsMap().get(refID);
			protectedFlag = refStatement.isReadOnly();
			// The same temporary unlock as in insertAfter, applied here when the reference is at a
			// statement start.
			if (protectedFlag && refStatement.isStatementStart())
				refStatement.setReadOnly(false);
		}
		
		ISODCStatement statement = createNewStatement(metaData, neighbourStatement, refID, false);
		
		if (protectedFlag)
			refStatement.setReadOnly(true);
		
		return statement;
	}

	public List getDragStatements() {		
		return handler.getDragList();
	}

	public List getSelectedStatements() {		
		ISelectedStatement[] selStatements = handler.getSelectedStatements();
		
		List list = new ArrayList();
		for (int i = 0; i < selStatements.length; i++) {
			// Each ID goes through getStatement, so an unknown ID yields null, or the
			// image-support fallback, in the list.
			list.add(getStatement(selStatements[i].getStatementID()));
		}
		return list;
	}

	protected boolean isInDocument(String id) {
		return objectMap.containsKey(id);
	}

	public void removeStatement(String id) {
		handler.enableRMTEditorEvent(false);
		// The editor removes the statement before the local lists and maps forget it.
		handler.removeStatement(id);
		deleteStatement(id);
		handler.enableRMTEditorEvent(true);
	}

	public boolean replaceStatement(String sodcId, ISODCStatement newStatement) {
		if (isInDocument(sodcId)) {
			// Only objectMap changes; keyList order is kept, and cellMap still points to the
			// earlier object.
			objectMap.put(sodcId, newStatement);
			return true;
		}
		return false;
	}

	public boolean createTableForExcEditor(int row, int col) {
		handler.enableRMTEditorEvent(false);
		boolean flag = handler.createTableForExcEditor(row, col);
		handler.enableRMTEditorEvent(true);
		return flag;
	}
	
	public void insertResultIntoCell(String cellName, String text) {		
		handler.enableRMTEditorEvent(false);
		handler.insertResultIntoCell(cellName, text);		
		handler.enableRMTEditorEvent(true);
	}
	
	public void insertImageIntoCell(String cellName, String imgFileName) {
		handler.enableRMTEditorEvent(false);		
		handler.insertImageIntoCell(cellName, imgFileName);
		handler.enableRMTEditorEvent(true);
	}
	
	public ISODCStatement insertStatementIntoCell(String cellName, IMetaData metaData) {		
		handler.enableRMTEditorEvent(false);
		ISODCStatement cellStatement = handler.insertStatementIntoCell(cellName, metaData);
				
		NeighbourStatement cellNeighbourStatement = new NeighbourStatement();
		cellNeighbourStatement.setStatementID(null); 
		// A null ID with relation 1 appends, so cell statements go to the end of keyList.
		cellNeighbourStatement.setRelation((short) 1);
		
		addStatement(cellNeighbourStatement, cellStatement);
		
		cellMap.put(cellName, cellStatement);
		
		handler.enableRMTEditorEvent(true);
		return cellStatement;
	}
	
	public void removeTableFromExcEditor() {
		handler.enableRMTEditorEvent(false);
		handler.removeTableFromExcEditor();
		// After the table is removed, all three structures are emptied, so the document starts
		// over with no statements.
		keyList.clear();
		objectMap.clear();
		cellMap.clear();
		handler.enableRMTEditorEvent(true);
	}
	
	public void setTableColumnWidth(int col, int width) {
		handler.setTableColumnWidth(col, width);
	}
	
	public void documentStartLoading() {
		handler.documentStartLoading();
	}

	public void documentEndLoading() {
		handler.documentEndLoading();
		// Runs after the handler's end of loading, so the editor receives each statement's bullet
		// type and indent level in keyList order.
		loadBulletIndentAttributes();
	}
	
	protected void loadBulletIndentAttributes() {
		List keys = getKeyList();
		for (int i = 0; i < keys.size(); i++) {
			// Relies on every keyList ID being mapped in objectMap, which addStatement keeps true.
			ISODCStatement statement = (ISODCStatement)objectMap.get(keys.get(i));
			handler.setStatementBulletType(statement.getSODCStatementID(), statement.getMetaData().getType(), statement.getIndentLevel());
			handler.setStatementIndentLevel(statement.getSODCStatementID(), statement.getIndentLevel());
		}
	}
}
