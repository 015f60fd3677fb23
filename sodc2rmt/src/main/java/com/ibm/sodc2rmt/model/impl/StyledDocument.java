/*
 * Keeps an in-memory model of a document's statements in step with an editor reached through the
 * inherited handler. Three collections share the state. keyList holds statement ids in document
 * order. objectMap maps each id to its statement. cellMap maps table cell names to the statements
 * placed in them. Editing methods call the handler with editor events switched off, update the
 * collections, and then switch events back on. Reads use the collections: while no cell statement
 * exists, lists follow keyList, and once one does, they follow cell order.
 */
package com.ibm.sodc2rmt.model.impl;

import com.ibm.sodc2rmt.model.IMetaData;
import com.ibm.sodc2rmt.model.INeighbourStatement;
import com.ibm.sodc2rmt.model.ISODCDocument;
import com.ibm.sodc2rmt.model.ISODCStatement;
import com.ibm.sodc2rmt.model.ISelectedStatement;
import com.ibm.sodc2rmt.viewer.IDocumentHandler;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StyledDocument extends AbstractSODCDocument implements
		ISODCDocument {

	/**
	 * Statement ids in document order, which next/previous lookups and the plain statement list
	 * follow. An id can be in objectMap without being here when addStatement gets a relation other
	 * than 0 or 1.
	 */
	private List keyList;

	/**
	 * Maps each id to its statement. isInDocument tests membership here, so this map decides what
	 * counts as a duplicate.
	 */
	private Map objectMap;

	/**
	 * Maps cell names to statements and is filled only by insertStatementIntoCell. Once it is
	 * non-empty, getStatementsList switches to cell order.
	 */
	private Map cellMap;

	public StyledDocument(IDocumentHandler handler) {
		super(handler);

		keyList = new ArrayList();
		objectMap = new HashMap();
		cellMap = new HashMap();
	}

	/**
	 * Registers the statement next to its neighbour. Relation 0 places it
	 * after the neighbour, relation 1 before it.
	 */
	protected boolean addStatement(INeighbourStatement neighbourStatement,
			ISODCStatement statement) {
		String id = statement.getSODCStatementID();
		// A duplicate id changes nothing and reports false.
		if (isInDocument(id)) {
			return false;
		}
		if (neighbourStatement.getRelation() == 0) {
			if (neighbourStatement.getStatementID() == null) {
				// With no neighbour id, inserting after means inserting at the front.
				keyList.add(0, id);
			} else {
				// An id absent from keyList gives index -1, so the new id lands at the front.
				int index = keyList.indexOf(neighbourStatement.getStatementID());
				keyList.add(index + 1, id);
			}
		} else if (neighbourStatement.getRelation() == 1) {
			if (neighbourStatement.getStatementID() == null) {
				// With no neighbour id, inserting before means appending at the end.
				keyList.add(id);
			} else {
				// Here an absent id gives -1, and add(-1, id) throws IndexOutOfBoundsException.
				int index = keyList.indexOf(neighbourStatement.getStatementID());
				if (index == 0) {
					keyList.add(0, id);
				} else {
					keyList.add(index, id);
				}
			}
		}
		// This runs for any relation, so the id is mapped even when the relation matched neither
		// branch.
		objectMap.put(id, statement);
		return true;
	}

	protected ISODCStatement createNewStatement(IMetaData metaData,
			INeighbourStatement neighbourStatement, String id, boolean after) {
		// Events stay off while the handler builds the statement and it is registered here. The
		// handler gets the neighbour's id and the side. The statement is returned even if
		// addStatement refused it as a duplicate.
		handler.enableRMTEditorEvent(false);
		ISODCStatement statement = handler
				.createNewStatement(metaData, id, after);
		addStatement(neighbourStatement, statement);
		handler.enableRMTEditorEvent(true);
		return statement;
	}

	protected boolean deleteStatement(String id) {
		boolean flag = true;
		if (!isInDocument(id)) {
			return false;
		}
		// The id leaves objectMap, and the cell it stands in, either way. True is returned only if
		// it was also in keyList.
		cellMap.values().remove(objectMap.remove(id));
		if (keyList.contains(id)) {
			flag = keyList.remove(id);
		} else {
			flag = false;
		}
		return flag;
	}

	protected List getKeyList() {
		return keyList;
	}

	public String getNextStatementID(String id) {
		int index = keyList.indexOf(id);
		// The last id and unknown ids (index -1) both give null.
		if ((index >= 0) && (index < keyList.size() - 1)) {
			return (String) keyList.get(index + 1);
		} else {
			return null;
		}
	}

	public String getPrevStatementID(String id) {
		int index = keyList.indexOf(id);
		// The first id and unknown ids both give null.
		if ((index > 0) && (index <= keyList.size() - 1)) {
			return (String) keyList.get(index - 1);
		} else {
			return null;
		}
	}

	public ISODCStatement getStatement(String id) {
		// Unknown ids in image-support mode resolve to the handler's previous statement
		if ((isInDocument(id) == false) && (getSelectionType().equals("IMAGE_SUPPORT")))
        {
            return (ISODCStatement) objectMap.get(handler
                .getPreviousId());
        }
		return (ISODCStatement) objectMap.get(id);
	}

	public List getStatementsList() {
		List list = new ArrayList();
		// With keyList [a, b] the result is [statement of a, statement of b]. An id with no mapped
		// statement adds null.
		if (cellMap.isEmpty()) {
			for (int i = 0; i < keyList.size(); i++) {
				String id = (String) keyList.get(i);
				list.add(objectMap.get(id));
			}
			return list;
		} else {
			// Once any cell exists, only cell statements are returned, in row order.
			list = reorderStatements();
			return list;
		}
	}

	public ISODCStatement getStatementByCell(String cellName) {
		if (cellMap.isEmpty()) {
			throw new UnsupportedOperationException("No table cell found!!!");
		}
		// An unknown cell name gives null rather than an exception.
		return (ISODCStatement) cellMap.get(cellName);
	}

	/**
	 * Orders the cell statements by the number following the first character
	 * of the cell name (up to an optional '.'). Cells of one row keep the order of their names.
	 */
	private List reorderStatements() {
		List list = new ArrayList();
		Map map = new HashMap();
		// Names are sorted as strings first, so within one row the result keeps string order. For
		// example, cells A2, B1 and A1.1 sort to A1.1, A2, B1, with rows 1, 2, 1. Row 1 groups
		// [A1.1, B1] and row 2 groups [A2].
		Object[] objs = cellMap.keySet().toArray();
		Arrays.sort(objs);
		int length = objs.length;
		Integer[] nums = new Integer[length];
		for (int i = 0; i < length; i++) {
			String cellName = (String) objs[i];
			int index = cellName.indexOf('.');
			String str;
			if (index != -1) {
				str = cellName.substring(1, index);
			} else {
				str = cellName.substring(1, cellName.length());
			}
			// A name whose text after the first character (up to any '.') is not an integer makes
			// this throw NumberFormatException.
			nums[i] = new Integer(str);
			if (!map.containsKey(nums[i])) {
				map.put(nums[i], new ArrayList());
			}
			((List) map.get(nums[i])).add(objs[i]);
		}
		// Each row number appears once per cell, so each pass takes the next name from that row's
		// group. Rows [1, 1, 2] give A1.1, B1, A2.
		Arrays.sort(nums);
		for (int i = 0; i < length; i++) {
			list.add(cellMap.get(((List) map.get(nums[i])).remove(0)));
		}
		return list;
	}

	public Map getStatementsMap() {
		return objectMap;
	}

	public ISODCStatement insertAfter(IMetaData metaData, String previousID) {
		NeighbourStatement neighbourStatement = new NeighbourStatement();
		neighbourStatement.setStatementID(previousID);
		neighbourStatement.setRelation((short) 0);

		// Check if the previous statement is readonly
		boolean isReadOnly = false;
		ISODCStatement previousStatement = null;
		if (previousID != null) {
			// previousID must be a key of the statements map, since its statement is used without
			// a null check.
			previousStatement = (ISODCStatement) getStatementsMap().get(previousID);
			isReadOnly = previousStatement.isReadOnly();
			// Read-only is lifted only when the previous statement is an end statement, and only
			// while createNewStatement runs.
			if (isReadOnly && previousStatement.isStatementEnd()) {
				previousStatement.setReadOnly(false);
			}
		}
		ISODCStatement statement = createNewStatement(metaData,
				neighbourStatement, previousID, true);
		// Reset the old value of readonly
		if (isReadOnly) {
			// Read-only is set back whenever it was on, including the case where it was never
			// lifted.
			previousStatement.setReadOnly(true);
		}
		return statement;
	}

	public ISODCStatement insertBefore(IMetaData metaData, String nextID) {
		NeighbourStatement neighbourStatement = new NeighbourStatement();
		neighbourStatement.setStatementID(nextID);
		neighbourStatement.setRelation((short) 1);

		// Check if the next statement is readonly
		boolean isReadOnly = false;
		ISODCStatement nextStatement = null;
		if (nextID != null) {
			// nextID must be a key of the statements map, since its statement is used directly.
			nextStatement = (ISODCStatement) getStatementsMap().get(nextID);
			isReadOnly = nextStatement.isReadOnly();
			// Mirrors insertAfter, but checks for a start statement because the new statement goes
			// before it.
			if (isReadOnly && nextStatement.isStatementStart()) {
				nextStatement.setReadOnly(false);
			}
		}
		ISODCStatement statement = createNewStatement(metaData,
				neighbourStatement, nextID, false);
		// Reset the old value of readonly
		if (isReadOnly) {
			nextStatement.setReadOnly(true);
		}
		return statement;
	}

	public List getDragStatements() {
		return handler.getDragList();
	}

	public List getSelectedStatements() {
		ISelectedStatement[] s = handler.getSelectedStatements();
		List elements = new ArrayList();
		for (int i = 0; i < s.length; i++) {
			// Each id goes through getStatement, so the image-support fallback applies. Other
			// unknown ids add null.
			elements.add(getStatement(s[i].getStatementID()));
		}
		return elements;
	}

	protected boolean isInDocument(String id) {
		return objectMap.containsKey(id);
	}

	public void removeStatement(String id) {
		handler.enableRMTEditorEvent(false);
		// The editor drops the statement first, then the local collections do. An id unknown
		// locally leaves them untouched.
		handler.removeStatement(id);
		deleteStatement(id);
		handler.enableRMTEditorEvent(true);
	}

	public boolean replaceStatement(String id, ISODCStatement statement) {
		if (!isInDocument(id)) {
			return false;
		}

		// Only objectMap changes. keyList keeps the id's position, and cellMap still holds the old
		// statement for its cell.
		objectMap.put(id, statement);
		return true;
	}

	public boolean createTableForExcEditor(int nRows, int nColumns) {
		handler.enableRMTEditorEvent(false);
		boolean flag = handler.createTableForExcEditor(nRows, nColumns);
		handler.enableRMTEditorEvent(true);
		return flag;
	}

	public void insertResultIntoCell(String sCellName, String sText) {
		handler.enableRMTEditorEvent(false);
		handler.insertResultIntoCell(sCellName, sText);
		handler.enableRMTEditorEvent(true);
	}


	public void insertImageIntoCell(String sCellName, String fileUrl) {
		handler.enableRMTEditorEvent(false);
		handler.insertImageIntoCell(sCellName, fileUrl);
		handler.enableRMTEditorEvent(true);
	}
	
	
	public ISODCStatement insertStatementIntoCell(String sCellName,
			IMetaData metaData) {
		handler.enableRMTEditorEvent(false);
		ISODCStatement statement = handler.insertStatementIntoCell(sCellName,
				metaData);
		NeighbourStatement neighbourStatement = new NeighbourStatement();
		// A null neighbour with relation 1 appends the id to the end of keyList.
		neighbourStatement.setStatementID(null);
		neighbourStatement.setRelation((short) 1);
		addStatement(neighbourStatement, statement);
		// Recording the cell switches getStatementsList to cell order.
		cellMap.put(sCellName, statement);
		handler.enableRMTEditorEvent(true);
		return statement;
	}

	public void removeTableFromExcEditor() {
		handler.enableRMTEditorEvent(false);
		handler.removeTableFromExcEditor();
		// All three collections are emptied together, so no id or cell outlives the table.
		keyList.clear();
		objectMap.clear();
		cellMap.clear();
		handler.enableRMTEditorEvent(true);
	}

	public void setTableColumnWidth(int columnNumber, int columnWidth) {
		handler.setTableColumnWidth(columnNumber, columnWidth);
	}

	public void documentStartLoading() {
		handler.documentStartLoading();
	}

	public String getDirection() {
		return handler.getDirection();
	}

	public void documentEndLoading() {
		handler.documentEndLoading();
		// Bullet and indent settings are pushed only after the handler finishes loading, once per
		// id in keyList order.
		loadBulletIndentAttributes();
	}

	public void fixpicurls() {
		handler.fixpicurls();
	}

	public void pageSetup() {
		handler.pageSetup();
	}

	public void zoom() {
		handler.zoom();
	}

	public void printPreview() {
		handler.printPreview();
	}

	public void exportToPDF() {
		handler.exportToPDF();
	}

	public void saveToODT(OutputStream os) {
		handler.saveToODT(os);
	}

	public void updateDocument() {
		handler.updateDocument();
	}

	public String[] getSelectedText() {
		return handler.getSelectedText();
	}

	protected void loadBulletIndentAttributes() {
		List keys = getKeyList();
		for (int i = 0; i < keys.size(); i++) {
			// Every key must have a statement in objectMap, because its metadata and indent level
			// are read without a check.
			ISODCStatement statement = (ISODCStatement) objectMap
					.get(keys.get(i));
			// Setting Bullet type
			handler.setStatementBulletType(statement.getSODCStatementID(),
					statement.getMetaData().getType(), statement
							.getIndentLevel());
			// Setting Indent level
			handler.setStatementIndentLevel(statement.getSODCStatementID(),
					statement.getIndentLevel());
		}
	}

	/**
	 * Sends for one statement the same bullet values that loadBulletIndentAttributes sends for
	 * each key.
	 */
	public void setStatementBulletType(ISODCStatement statement) {
		handler.setStatementBulletType(statement.getSODCStatementID(),
				statement.getMetaData().getType(), statement.getIndentLevel());
	}

	public void setStatementIndentLevel(ISODCStatement statement) {
		handler.setStatementIndentLevel(statement.getSODCStatementID(),
				statement.getIndentLevel());
	}
}
