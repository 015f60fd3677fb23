package com.ibm.sodc2rmt.model;

import java.util.List;
import java.util.Map;

/**
 * The interface of SODC document. 
 *
 */
public interface ISODCDocument extends IPlainDocument{
	/**
	 * Add a statement after the statement specified.
	 * @param metaData The meta data of the new statement.
	 * @param statementId The ID of the statement to insert after.
	 * @return The statement get inserted. 
	 */
	public ISODCStatement insertAfter(IMetaData metaData, String statementId);
	/**
	 * Add a statement before the statement specified.
	 * @param metaData The meta data of the new statement.
	 * @param statementId The ID of the statement to insert before.
	 * @return The statement get inserted. 
	 */
	public ISODCStatement insertBefore(IMetaData metaData, String statementId);
	/**
	 * Get statement.
	 * @param id Statement ID.
	 * @return statement instance.
	 */
	public ISODCStatement getStatement(String id);
	/**
	 * Remove one of the statements from the document.
	 * @param statement The statement being removed.
	 */
	public void removeStatement(String statement);
	/**
	 * Get all storage saved statements.
	 * @return The list of all SODC statements.
	 */
	public List getStatementsList();
	/**
	 * Get all statements of the document.
	 * @return The map of all SODC statements.
	 */
	public Map getStatementsMap();
	/**
	 * Get selected statements of the document.
	 * @return The selected statements of drag operation.
	 */
	public List getDragStatements();
	/**
	 * Get selected statements.
	 * @return The selected statements.
	 */
	public List getSelectedStatements();
	/**
	 * Get next statement.
	 * @param sodcStatementID	Origin statement ID in SODC.
	 * @return null for last statement.
	 */
	public String getNextStatementID(String sodcStatementID);
	/**
	 * Get previous statement.
	 * @param sodcStatementID	Origin statement ID in SODC.
	 * @return null for first statement.
	 */
	public String getPrevStatementID(String sodcStatementID);
	/**
	 * Replace a statement of this document.
	 * @param statementID The current statement ID.
	 * @param newStatement The new SODC statement.
	 * @return True for success, false for fail.
	 */
	public boolean replaceStatement(String statementID,ISODCStatement newStatement);
	
	/**
	 * Get statement by cell ID.
	 */
	public ISODCStatement getStatementByCell(String cellID);
	/**
	 * The openDocument is start to load the document.
	 */
	public void documentStartLoading();
	/**
	 * The openDocument is end the load the document.
	 */
	public void documentEndLoading();
	
}
