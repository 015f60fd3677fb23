/*
 * Connects an Eclipse viewer to an office text document driven through UNO, treating each named
 * text section as a statement whose section name is its ID. Outgoing calls find a section by name,
 * then read or write its text, protection, colour, bullets or indent level, or move the view
 * cursor into it. Office callbacks come in through UNO listeners registered by the add methods;
 * content changes are queued on the EventQueueManager, and processEvent turns each one, on the SWT
 * display thread, into events for the registered listeners. Fields such as oldStatementID, isDND
 * and targetID carry state between calls, so a drag, its drag-over and the delete that follows are
 * reported as one move.
 */
package com.ibm.sodc2rmt.viewer.impl;

import com.ibm.sodc2rmt.event.ContentEvent;
import com.ibm.sodc2rmt.event.ISODCContentChangeListener;
import com.ibm.sodc2rmt.event.ISODCDropTargetListener;
import com.ibm.sodc2rmt.event.ISODCKeyListener;
import com.ibm.sodc2rmt.event.ISODCSelectionChangeListener;
import com.ibm.sodc2rmt.event.ISODCStatusChangeListener;
import com.ibm.sodc2rmt.event.IStatementListener;
import com.ibm.sodc2rmt.event.KeyEvent;
import com.ibm.sodc2rmt.event.SODCDropTargetEvent;
import com.ibm.sodc2rmt.event.SelectionEvent;
import com.ibm.sodc2rmt.event.StatementEvent;
import com.ibm.sodc2rmt.event.StatusEvent;
import com.ibm.sodc2rmt.model.IMetaData;
import com.ibm.sodc2rmt.model.ISODCStatement;
import com.ibm.sodc2rmt.model.ISelectedPlainText;
import com.ibm.sodc2rmt.model.ISelectedRichText;
import com.ibm.sodc2rmt.model.ISelectedStatement;
import com.ibm.sodc2rmt.model.IStatementPosition;
import com.ibm.sodc2rmt.model.impl.SODCStatement;
import com.ibm.sodc2rmt.model.impl.SelectedPlainText;
import com.ibm.sodc2rmt.model.impl.SelectedStatement;
import com.ibm.sodc2rmt.model.impl.StatementPosition;
import com.ibm.sodc2rmt.util.Debug;
import com.ibm.sodc2rmt.util.RMTConstants;
import com.ibm.sodc2rmt.util.RMTUtil;
import com.ibm.sodc2rmt.viewer.IDocumentHandler;
import com.ibm.sodc2rmt.viewer.IRMTDocumentViewer;
import com.ibm.superodc.internal.core.OfficeCommand;
import com.ibm.superodc.internal.core.RemoteOfficeFrame;
import com.sun.star.awt.Size;
import com.sun.star.awt.XExtendedToolkit;
import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.PropertyVetoException;
import com.sun.star.beans.UnknownPropertyException;
import com.sun.star.beans.XPropertySet;
import com.sun.star.container.NoSuchElementException;
import com.sun.star.container.XEnumeration;
import com.sun.star.container.XEnumerationAccess;
import com.sun.star.container.XIndexAccess;
import com.sun.star.container.XIndexReplace;
import com.sun.star.container.XNameAccess;
import com.sun.star.container.XNamed;
import com.sun.star.frame.XController;
import com.sun.star.lang.EventObject;
import com.sun.star.lang.IllegalArgumentException;
import com.sun.star.lang.IndexOutOfBoundsException;
import com.sun.star.lang.WrappedTargetException;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.lang.XServiceInfo;
import com.sun.star.style.NumberingType;
import com.sun.star.table.BorderLine;
import com.sun.star.table.TableBorder;
import com.sun.star.table.XCell;
import com.sun.star.text.ContentChangeEvent;
import com.sun.star.text.DragSourceEvent4RMT;
import com.sun.star.text.DropTargetEvent4RMT;
import com.sun.star.text.SelectedRichText;
import com.sun.star.text.StateChangeEvent;
import com.sun.star.text.StateChangeType;
import com.sun.star.text.TableColumnSeparator;
import com.sun.star.text.TextContentAnchorType;
import com.sun.star.text.XContentChangeListener;
import com.sun.star.text.XDragSourceListener4RMT;
import com.sun.star.text.XDropTargetListener4RMT;
import com.sun.star.text.XKeyListener4RMT;
import com.sun.star.text.XParagraphCursor;
import com.sun.star.text.XRmtStatusListener;
import com.sun.star.text.XText;
import com.sun.star.text.XTextContent;
import com.sun.star.text.XTextCursor;
import com.sun.star.text.XTextDocument;
import com.sun.star.text.XTextRange;
import com.sun.star.text.XTextRangeExt4Rmt;
import com.sun.star.text.XTextSectionsSupplier;
import com.sun.star.text.XTextTable;
import com.sun.star.text.XTextViewCursor;
import com.sun.star.text.XTextViewCursorSupplier;
import com.sun.star.text.XWordCursor;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XInterface;
import com.sun.star.util.XReplaceDescriptor;
import com.sun.star.util.XReplaceable;
import com.sun.star.util.XSearchDescriptor;
import com.sun.star.util.XSearchable;
import com.sun.star.view.XSelectionSupplier;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.util.Assert;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Each instance serves the one document its constructor takes from the viewer's office frame; the
 * listener lists are separate per instance, while curKeyEvent is shared by all instances.
 */
public class DocumentHandler implements IDocumentHandler{

	/**
	 * The office document. It is set once by the constructor and nulled by dispose;
	 * getXTextDocument re-creates it from the frame when null, but most methods read this field
	 * directly.
	 */
	private XTextDocument mxDoc = null;
	private RemoteOfficeFrame frame = null;

	private IRMTDocumentViewer viewer = null;

	/**
	 * Listener lists are plain ArrayLists notified in registration order; a listener added twice
	 * is called twice, and a removal takes out one occurrence.
	 */
	private List contentChangeListenerList = new ArrayList();
	private List dropTargetListeners = new ArrayList();
	private List statementListener = new ArrayList();
	private List keyListeners = new ArrayList();
	private List statusListeners = new ArrayList();
	private List selectionListeners = new ArrayList();
	/**
	 * Model statements gathered by the most recent drag start; getDragList hands out this list
	 * itself, so its contents change on the next drag start.
	 */
	private List selectedStatements = new ArrayList();	
	
	/**
	 * Static, so every DocumentHandler shares it and each constructor replaces it.
	 * handleKeyPressed copies the last pressed key into it, and removeStatement reads its keyCode
	 * to decide which statement becomes current after a removal.
	 */
	private static KeyEvent curKeyEvent = null;

	/**
	 * ID of the statement last reported or selected. The fire methods, createNewStatement and
	 * setStatementSelection update it; getCursorPosition falls back to it when the office reports
	 * no statement, and getStatementRichTextByCursor and firePostImageResize work from it.
	 */
	private String oldStatementID = null;
	/**
	 * Statement under the most recent drag-over; fireDeleteContentChange uses it as the
	 * destination of a move.
	 */
	private String targetID = null;
	/**
	 * Range found by the last single find or replace, or null after a miss.
	 */
	private Object prevFindObj = null;
	private boolean isFirst = true; // to identify the first insert of statement
	/**
	 * While this is set, a single find returns 0 without searching, until isSearchOptionChanged
	 * reports new options or a moved cursor.
	 */
	private boolean toBeginOrEnd = false; // to indicate if it arrived the beginning/end of the document
	/**
	 * Options of the last single find, recorded by isSearchOptionChanged; replace reuses them
	 * instead of taking options of its own.
	 */
	private boolean prevForwardSearch = true;
	private boolean prevWholeWord = false;
	private boolean prevMatchCase = false;
	/**
	 * Set when a drag starts with exactly one partly selected statement, and cleared on any key
	 * press and after the next delete event; while set, that delete is reported as a move.
	 */
	private boolean isDND = false;
	/**
	 * Cursor position recorded at the previous single find, compared by isSearchOptionChanged.
	 */
	private IStatementPosition prevPosition = null;
	/**
	 * Count returned by the last replace call. When it is above one, firePostReplaceChange counts
	 * incoming replace events in replaceEventCount and collects their statement IDs in
	 * replaceIDList, reporting once when the two counts match.
	 */
	private int replaceCount = 0;
	private int replaceEventCount = 0;
	private List replaceIDList = null;
	
	/**
	 * Receives content change events from the UNO listener; it is created with this handler and
	 * dropped by dispose.
	 */
	private EventQueueManager manager = null;
	/**
	 * Table built by createTableForExcEditor; the cell, border and column methods need it to be
	 * non-null.
	 */
	private XTextTable excEditorTable = null;
	/**
	 * Bullet image paths indexed by bullet type, read by setRmtBulletType(int, XTextContent).
	 */
	private String[] statementTypeImages = null;
	/**
	 * True while the placeholder section made by removeStatement exists; createNewStatement
	 * inserts at the placeholder, removes it and clears this flag.
	 */
	private boolean isTempStatement = false;
	
	// UNO interfaces
	private XContentChangeListener xContentChangeListener = null;
	/**
	 * The UNO listener objects are kept so that dispose can unregister each one that was added.
	 */
	private XRmtStatusListener xRmtStatusListener = null;
	private XDropTargetListener4RMT xDropTargetListener = null;
	private XDragSourceListener4RMT xDragSourceListener = null;
	private XKeyListener4RMT xKeyListener = null;
	private XMultiServiceFactory multiServiceFactory = null;
	/**
	 * Suppliers cached by their getters on first use and cleared by dispose.
	 */
	private XSelectionSupplier xSelectionSupplier = null;
	private XTextSectionsSupplier xTextSectionsSupplier = null;
	private XTextViewCursorSupplier xTextViewCursorSupplier = null;
	/**
	 * Numbering rules with no numbering on any level, built once by getXNoNumRules and shared by
	 * every paragraph they are set on.
	 */
	private XIndexAccess xNoNumRules = null;
	/**
	 * Last font state seen per character property name, filled by fireStatusChange and read by
	 * getStyleState.
	 */
	private Map styleProvider = new HashMap();
	/**
	 * True between documentStartLoading and documentEndLoading; while set, new statements get no
	 * bullet image or indent level.
	 */
	private boolean isDocumentLoading = false;

	/**
	 * The frame must be read before createXTextDocument, which takes the document from it; the
	 * static key event is reset here for all handlers.
	 */
	public DocumentHandler(IRMTDocumentViewer iRMTDocuementViewer) {
		viewer = iRMTDocuementViewer;
		frame = viewer.getODCControl().getOfficeFrame();
		manager = new EventQueueManager(this);
		mxDoc = DocumentHandler.this.createXTextDocument();
		mxDoc.setRmtStart(true);
		curKeyEvent = new KeyEvent(this);
		replaceIDList = new ArrayList();
	}

	/**
	 * Queried once from the document and cached; dispose clears the cache.
	 */
	private XMultiServiceFactory getXMultiServiceFactory() {
		if (this.multiServiceFactory == null) {
			this.multiServiceFactory = (XMultiServiceFactory) UnoRuntime
					.queryInterface(XMultiServiceFactory.class, DocumentHandler.this.mxDoc);
		}
		return this.multiServiceFactory;
	}

	/**
	 * Queried from the controller current at the first call and cached afterwards.
	 */
	private XSelectionSupplier getXSelectionSupplier() {
		if (xSelectionSupplier == null) {
			xSelectionSupplier = (XSelectionSupplier) UnoRuntime.queryInterface(XSelectionSupplier.class,
					getXController());
		}
		return xSelectionSupplier;
	}
	
	private XTextSectionsSupplier getXTextSectionSupplier() {
		if (this.xTextSectionsSupplier == null) {
			xTextSectionsSupplier = (XTextSectionsSupplier) UnoRuntime.queryInterface(XTextSectionsSupplier.class,
					DocumentHandler.this.mxDoc);
		}
		return xTextSectionsSupplier;
	}
	
	private XTextViewCursorSupplier getXTextViewCursorSupplier() {
		if (xTextViewCursorSupplier == null) {
			xTextViewCursorSupplier = (XTextViewCursorSupplier) UnoRuntime.queryInterface(
					XTextViewCursorSupplier.class, getXController());
		}
		return xTextViewCursorSupplier;
	}
	
	/**
	 * Not cached: the frame is asked for its current controller on every call.
	 */
	private XController getXController() {
		return this.frame.getCurrentFrame().getController();
	}

	/**
	 * The UNO drag callback runs handleDragStart synchronously, so the document's drag-start flag
	 * is decided before dragStart returns.
	 */
	public void addDragListener() {
		xDragSourceListener = new XDragSourceListener4RMT() {
			public void dragStart(DragSourceEvent4RMT dragSourceEvent4RMT) {
				handleDragStart();
			}
			public void disposing(EventObject eventObject) {
			}
		};
		DocumentHandler.this.mxDoc.addRMTDragSourceListener(xDragSourceListener);
	}

	private void handleDragStart() {
		// Dragging is only enabled when exactly one statement is selected
		// and its selection type is 2.
		this.selectedStatements.clear();
		// Together with the list cleared above, resetting the flag first means a refused drag
		// keeps no statements or move flag from an earlier drag.
		this.isDND = false;
		// These come from the current selection with one entry per statement ID.
		ISelectedStatement[] selectedStatements = this.getSelectedStatements();
		for(int i=0;i<selectedStatements.length;i++){
			this.selectedStatements.add(this.viewer.getSODCDocument().getStatement(selectedStatements[i].getStatementID()));
		}
		// The select types come from getSelectedPlainTexts: 1 means the selection holds the
		// statement's whole text, 2 only part of it. Setting isDND here links this drag to the
		// delete event that follows the drop. No statement, several or any other type leave the
		// drag flag cleared.
		if (selectedStatements.length != 1) {
			mxDoc.setDragStartEnable(false);
		} else {
			if (selectedStatements[0].getSelectType() == 1) {
				mxDoc.setDragStartEnable(false);
			} else if (selectedStatements[0].getSelectType() == 2) {
				mxDoc.setDragStartEnable(true);
				this.isDND = true;
			}
		}
		if(Debug.DEBUG && Debug.DEBUG_DND_DRAG) {
			for(int i=0;i<selectedStatements.length;i++){
				Debug.println(selectedStatements[i].getStatementID());
				Debug.println(selectedStatements[i].getSelectType());
			}
		}
	}
	/**
	 * @return the selected statements (ISODCStatement)
	 */
	public List getDragList() {
		// The field itself is returned, so the next drag start empties and refills what callers
		// hold.
		return this.selectedStatements;
	}
	
	public ISelectedStatement[] getSelectedStatements() {
		// Flattens the statements of every selected range and keeps one entry per statement ID, in
		// selection order.
		List list = this.filterSameStatements(this.getSelectedPlainTexts());
		ISelectedStatement[] retVal = new ISelectedStatement[list.size()];
		list.toArray(retVal);
		return retVal;
	}

	// filter selected statements so that there are no repeated statements
	private List filterSameStatements(ISelectedPlainText[] pTexts) {
		// Keeps the first entry seen for each statement ID. A statement is skipped when an equal
		// object or one with the same ID is already kept; needToadd is true in exactly that case.
		// Example: ranges holding [A partly, B] and [A whole] give [A partly, B].
		List retVal = new ArrayList();
		for (int i = 0; i < pTexts.length; i++) {
			ISelectedStatement[] cStatements = pTexts[i].getSelectedStatements();
			if (cStatements != null) {
				for (int j = 0; j < cStatements.length; j++) {
					if (!retVal.contains(cStatements[j])) {
						int size = retVal.size();
						boolean needToadd = false;
						for (int k = 0; k < size; k++) {
							ISelectedStatement statement = (ISelectedStatement) retVal.get(k);
							String statementID = statement.getStatementID();
							if (statementID.equals(cStatements[j].getStatementID())) {
								needToadd = true;
							}
						}
						if (!needToadd) {
							retVal.add(cStatements[j]);
						}
					}
				}
			}
		}
		return retVal;
	}

	/**
	 * Null is ignored; duplicates are not checked, so a listener added twice hears each drop
	 * twice.
	 */
	public void addDropTargetListener(ISODCDropTargetListener listener) {
		if (listener == null) {
			return;
		}
		dropTargetListeners.add(listener);
	}

	/**
	 * Null is ignored; these listeners receive only statement selection events, through
	 * selectionChange.
	 */
	public void addStatementListener(IStatementListener listener) {
		if (listener == null) {
			return;
		}
		statementListener.add(listener);		
	}

	public void removeStatementListener(IStatementListener listener) {
		if (listener == null) {
			return;
		}
		statementListener.remove(listener);		
	}

	public void removeDropTargetListener(ISODCDropTargetListener li) {
		if (li == null) {
			return;
		}
		dropTargetListeners.remove(li);
	}
	
	/**
	 * Has no body; selection listeners are added through addSelectionListener and notified by
	 * doSelect.
	 */
	public void addSODCSelectionListener() {
	}
	
	/**
	 * Does nothing while the frame's print flag is set. A selection supporting the text ranges
	 * service becomes its plain texts, a graphic object the string Graphics, and the viewer's
	 * selection is set only when a value was found. Listeners are notified even when neither
	 * service matches, then with no selection in the event.
	 */
	protected void doSelect(XSelectionSupplier s) {
		if (RemoteOfficeFrame.isPrint == true) {
			return;
		}
		Object selection = s.getSelection();
		XServiceInfo service = (XServiceInfo) UnoRuntime.queryInterface(XServiceInfo.class,
				selection);
		SelectionEvent se = new SelectionEvent(viewer.getSODCDocument());

		if (service.supportsService("com.sun.star.text.TextRanges")) {
			se.type = "Text";
			ISelectedPlainText[] pTexts = this.getSelectedPlainTexts();
			if (pTexts != null && pTexts.length != 0) {
				se.selection = new StructuredSelection(pTexts);
				getViewer().setSelection(se.selection);
			}
		}
		if (service.supportsService("com.sun.star.text.TextGraphicObject")) {
			se.selection = new StructuredSelection("Graphics");
			se.type = "Graphics";
			getViewer().setSelection(se.selection);
		}
		
		for (int i = 0; i < selectionListeners.size(); i++) {
			((ISODCSelectionChangeListener) selectionListeners.get(i)).selectionChanged(se);
		}
	}

	public void addSelectionListener(ISODCSelectionChangeListener list) {
		selectionListeners.add(list);
	}

	public void removeSelectionListener(ISODCSelectionChangeListener li) {
		selectionListeners.remove(li);
	}

	/**
	 * Drops are posted to the SWT display thread with asyncExec, while drag-over is handled at
	 * once in the calling thread.
	 */
	public void addSODCDropTargetListener() {
		xDropTargetListener = new XDropTargetListener4RMT() {
			public void drop(final DropTargetEvent4RMT dropTargetEvent4RMT) {
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						handleDrop(dropTargetEvent4RMT);
					}
				});
			}
			public void dragOver(DropTargetEvent4RMT dropTargetEvent4RMT) {
				handleDragOver(dropTargetEvent4RMT);
			}
			public void disposing(EventObject eventObject) {
			}
		};
		DocumentHandler.this.mxDoc.addRMTDropListener(xDropTargetListener);
	}

	private void handleDrop(DropTargetEvent4RMT dropTargetEvent4RMT) {	
		SODCDropTargetEvent e = new SODCDropTargetEvent(viewer.getSODCDocument());
		e.statementID = (String)dropTargetEvent4RMT.StatementID;
		e.x = dropTargetEvent4RMT.x;
		e.y = dropTargetEvent4RMT.y;
		e.offset = dropTargetEvent4RMT.offset;

		setCursorPosition(e.statementID, (short)dropTargetEvent4RMT.offset);
		
		int insertPos = mxDoc.getLineNumber();
        setCursorToStatementBegin(e.statementID);
		int begin = mxDoc.getLineNumber();
		setCursorToStatementEnd(e.statementID);
		int end =mxDoc.getLineNumber();
		// Equal start and end lines would divide by zero, so a one-line statement gets a fixed
		// ratio of 0 and the isOneLine flag.
		if(end == begin) {
			e.ratio = 0.0f;
			e.isOneLine = true;
		} else {
			e.ratio = (float)(insertPos-begin)/(end-begin);
		}
		for (int i = 0; i < dropTargetListeners.size(); i++) {
			((ISODCDropTargetListener) dropTargetListeners.get(i)).drop(e);
		}
	}

	/**
	 * Returns null for an unknown ID. Otherwise the visible view cursor is moved to the section
	 * end, and its start, a collapsed range there, is returned.
	 */
	private XTextRange gotoStatementEnd(String name) {
		XNamed statement = getStatementByID(name);		
		if(statement == null) {
			return null;
		} 
		XTextContent tc = (XTextContent) UnoRuntime.queryInterface(XTextContent.class, statement);
		XTextRange range = tc.getAnchor();
		XTextViewCursor vcursor = getXTextViewCursorSupplier().getViewCursor();
		vcursor.gotoRange(range.getEnd(), false);
		XTextRange end = vcursor.getStart();
		return end;
	}

	/**
	 * Fetched on every call, so sections added since the last call are included.
	 */
	private XNameAccess getXNameAccess() {
		return getXTextSectionSupplier().getTextSections();
	}
	
	/**
	 * Throws NullPointerException for an unknown ID, unlike getStatementByID, which returns null;
	 * the methods that write statement text rely on this to stop before changing anything.
	 */
	private XTextRange getXTextRangeByName(String name) {
		XNamed statement = getStatementByID(name);
		if(statement == null) {
			throw new NullPointerException("The statement does not exist!");
		}
		XTextContent tc = (XTextContent) UnoRuntime.queryInterface(XTextContent.class, statement);
		XTextRange anchor = tc.getAnchor();
		return anchor;
	}

	/**
	 * Like gotoStatementEnd but at the section start, and an unknown ID throws instead of
	 * returning null.
	 */
	private XTextRange gotoStatementBegin(String name) {
		XTextRange range = getXTextRangeByName(name);
		XTextViewCursor vcursor = getXTextViewCursorSupplier().getViewCursor();
		vcursor.gotoRange(range.getStart(), false);
		XTextRange start = vcursor.getStart();
		return start;
	}

	/**
	 * Place the viewCursor in the last position of the ODC Statement element with name.
	 * @param name The names of the text elements/statements in the ODC XML.
	 */
	public void setCursorToStatementEnd(String name) {
		// The returned range is dropped; only the view cursor move matters here.
		gotoStatementEnd(name);
	}

	/**
	 * Place the viewCursor in the first position of the ODC Statement element with name
	 * @param name The names of the text elements/statements in the ODC XML.
	 */
	public void setCursorToStatementBegin(String name) {
		gotoStatementBegin(name);
	}
	
	/**
	 * Re-creates the document reference after dispose has nulled it.
	 */
	protected XTextDocument getXTextDocument() {
		if(this.mxDoc == null) {
			this.mxDoc = this.createXTextDocument();
		}
		return this.mxDoc;
	}
	
	/**
	 * The fresh reference gets editor events enabled; the constructor additionally calls
	 * setRmtStart on it.
	 */
	protected XTextDocument createXTextDocument() {
		XTextDocument doc = (XTextDocument) UnoRuntime.queryInterface(XTextDocument.class, frame
				.getXDocument());	
		doc.enableRMTEditorEvent(true);
		return doc;
	}

	/**
	 * Lookup failures are printed and give null; the debug branch first prints the number of
	 * sections.
	 */
	protected XNamed getStatementByID(String statementID) {
		if (Debug.DEBUG && Debug.DEBUG_STATEMENT) {
			System.out.println("Before " + this.getXNameAccess().getElementNames().length);

		}
		XNamed named = null;
		try {			
			named = (XNamed) UnoRuntime.queryInterface(XNamed.class, getXNameAccess()
					.getByName(statementID));
		} catch (NoSuchElementException e) {
			e.printStackTrace();
		} catch (WrappedTargetException e) {
			e.printStackTrace();
		}
		return named;
	}

	public void setStatementPlainText(String statementID, String plainText) {
		// Events stay off so this write is not reported as an edit. An unknown ID throws before
		// they are switched off.
		XTextRange range = getXTextRangeByName(statementID);
		mxDoc.enableRMTEditorEvent(false);
		range.setString(plainText);
		mxDoc.enableRMTEditorEvent(true);
	}

	public String getPreviousId() {
		return oldStatementID;
	}
	/**
	 * 
	 * @param statementID
	 * @param inReadOnly whether the statement is protected
	 */
	public void setStatementReadOnly(String statementID, boolean inReadOnly) {
		// Sets the section's IsProtected property; property errors are printed and the call
		// returns normally.
		XNamed statement = getStatementByID(statementID);
		XPropertySet ps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
				statement);				
		try {
			ps.setPropertyValue("IsProtected", new Boolean(inReadOnly));
		} catch (UnknownPropertyException e2) {
			e2.printStackTrace();
		} catch (PropertyVetoException e2) {
			e2.printStackTrace();
		} catch (IllegalArgumentException e2) {
			e2.printStackTrace();
		} catch (WrappedTargetException e2) {
			e2.printStackTrace();
		}		
	}

	/**
	 * Reads IsProtected; if the read fails, false is returned.
	 */
	public boolean isStatementReadOnly(String statementID) {
		XNamed statement = getStatementByID(statementID);
		XPropertySet ps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
				statement);	
		Boolean result = Boolean.FALSE;
		try {
			result = (Boolean)ps.getPropertyValue("IsProtected");
		} catch (UnknownPropertyException e1) {
			e1.printStackTrace();
		} catch (WrappedTargetException e1) {
			e1.printStackTrace();
		}
		return result.booleanValue();
	}

	protected XText getXText() {
		return this.mxDoc.getText();
	}
	
	/**
	 * To get the last text element of a statement.
	 * @param statementID The name of the text section to which a statements belongs.
	 * @return The text element found at the end of the text section.
	 */
	private XTextContent getExtraParagraph(String statementID) {
		// Enumerates the paragraphs under a cursor spanning the section and keeps the last one;
		// null when the enumeration is empty. A failed step is printed and the element from the
		// step before is kept.
		XTextRange range = getXTextRangeByName(statementID);
		XText xtext = getXText();
		XTextCursor cursor = xtext.createTextCursorByRange(range);
		XParagraphCursor parCursor = (XParagraphCursor) UnoRuntime.queryInterface(
				XParagraphCursor.class, cursor);
		XEnumerationAccess access = (XEnumerationAccess) UnoRuntime.queryInterface(
				XEnumerationAccess.class, parCursor);
		XEnumeration enumation = access.createEnumeration();
		Object element = null;
		while (enumation.hasMoreElements()) {
			try {
				element = enumation.nextElement();
			} catch (NoSuchElementException e) {
				e.printStackTrace();
			} catch (WrappedTargetException e) {
				e.printStackTrace();
			}
		}
		if (element != null) {
			XTextContent tc = (XTextContent) UnoRuntime.queryInterface(XTextContent.class, element);
			return tc;
		}
		return null;
	}
	/**
	 * Get the text content between the first TEXT tag and the last closing TEXT tag
	 * within a string.
	 * @param statement The statement in html with TEXT tags.
	 * 
	 * @return The content inside the TEXT tags, or null if there is no TEXT tag.
	 */
	protected String getTextTagContent(String statement) {
		// The search ignores case, but the slices are cut from the original string. Example:
		// x<text a>hi</TEXT> gives hi. Without a closing tag, all text after the opening tag's >
		// is returned.
		String retValue = statement;
		String uppercased = new String(statement).toUpperCase();
		java.lang.String beginTag = "<TEXT";
		int beginIndex = uppercased.indexOf(beginTag);
		if (beginIndex != -1) {
			int endBegin = uppercased.indexOf(">", beginIndex);
			retValue = retValue.substring(endBegin + 1);
			String tmp = new String(retValue).toUpperCase();
			beginTag = "</TEXT>";
			beginIndex = tmp.lastIndexOf(beginTag);
			if (beginIndex != -1) {
				retValue = retValue.substring(0, beginIndex);
			}
		} else
			retValue = null;
		return retValue;
	}
	
	/**
	 * Insert html content into the statement.
	 * 
	 */
	public void setStatementRichText(String statementID, String richText) {
		// Editor events stay off during the write, so the change made here does not come back as a
		// content change event. They are switched on again at the end. An unknown ID throws
		// before they are switched off.
		XTextRange range = getXTextRangeByName(statementID);
		mxDoc.enableRMTEditorEvent(false);
		XTextRangeExt4Rmt srange = (XTextRangeExt4Rmt) UnoRuntime.queryInterface(
				XTextRangeExt4Rmt.class, range);
		// hasTable decides whether paragraph bullets are cleared after the write.
		boolean hasTable = false;
		String upper = richText.toUpperCase();
		String EndTableTag = "</TABLE>";
		int endTable = upper.lastIndexOf(EndTableTag);
		if (endTable != -1) {
			hasTable = true;
			// A table at the very end would leave no paragraph after it, so an &nbsp; TEXT
			// paragraph is appended.
			if (endTable + EndTableTag.length() == upper.length()) {
				richText += "<TEXT>&nbsp;</TEXT>";
			} else {
				// When no TEXT content follows the last table, an &nbsp; paragraph is placed right
				// after it. Example: ...</TABLE><BR> gives ...</TABLE><TEXT>&nbsp;</TEXT><BR>.
				String s = getTextTagContent(upper.substring(endTable + EndTableTag.length()));
				if (s == null || s.equals("")) {
					String sign1 = richText.substring(0, endTable + EndTableTag.length());
					String sign2 = richText.substring(endTable + EndTableTag.length());
					richText = sign1 + "<TEXT>&nbsp;</TEXT>" + sign2;
				}
			}
			// Recomputed because richText may have grown, and the later searches use this copy.
			upper = richText.toUpperCase();
		}
		// Input without a charset declaration is wrapped in an HTML head declaring UTF-8; input
		// with one is passed on, apart from a newline put between the tag before a closing </HTML>
		// and that closing tag.
		if (upper.indexOf("CHARSET=") == -1) {
			StringBuffer result = new StringBuffer();
			result
					.append("<HTML>\n<HEAD>" + "<META HTTP-EQUIV=\"CONTENT-TYPE\""
							+ " CONTENT=\"text/html; charset=utf-8\""
							+ "></HEAD>\n");
			result.append(richText);
			result.append("\n</HTML>");
			richText = result.toString();
		} else if (upper.indexOf("></HTML>") != -1) {
			String staTag = "></HTML>";
			int i = upper.indexOf(staTag);
			richText = richText.substring(0, i + 1) + "\n" + richText.substring(i + 1);
		}
		srange.setRichText(richText);
		// Runs after the write, when the new paragraphs exist.
		if(hasTable) {
			disableExtraParagraphBullets(statementID);
		}
		mxDoc.enableRMTEditorEvent(true);
		return;
	}
	
	/**
	 * Walks the section's top-level elements, skips the first one and every table, and gives each
	 * other paragraph the no-numbering rules, so of the paragraphs enumerated here only the first
	 * keeps its bullet. A failed enumeration step reuses the element from the step before.
	 */
	private void disableExtraParagraphBullets(String statementID) {
		XTextRange range = getXTextRangeByName(statementID);
		XText xtext = getXText();
		XTextCursor cursor = xtext.createTextCursorByRange(range);
		XParagraphCursor parCursor = (XParagraphCursor) UnoRuntime.queryInterface(
				XParagraphCursor.class, cursor);
		XEnumerationAccess access = (XEnumerationAccess) UnoRuntime.queryInterface(
				XEnumerationAccess.class, parCursor);
		XEnumeration enumation = access.createEnumeration();
		Object element = null;
		boolean first = true;
		while (enumation.hasMoreElements()) {
			try {
				element = enumation.nextElement();
			} catch (NoSuchElementException e) {
				e.printStackTrace();
			} catch (WrappedTargetException e) {
				e.printStackTrace();
			}
			if(first) {
				first = false;
				continue;
			}
			XServiceInfo info = (XServiceInfo) UnoRuntime.queryInterface(XServiceInfo.class, element);
			if(info.supportsService("com.sun.star.text.TextTable")) {
				continue;
			}
			XTextContent tc = (XTextContent) UnoRuntime.queryInterface(
					XTextContent.class, element);
			if(tc!=null) {
				setRmtBulletInvisible(tc);
			}
		}
	}

	
	/**
	 * 
	 * @param statementID
	 * @param backgroundColor
	 */
	public void setStatementBackColor(String statementID, Integer backgroundColor) {
		// backgroundColor becomes the section's BackColor property; property errors are printed.
		try {
			XNamed statement = getStatementByID(statementID);
			XTextContent tc = (XTextContent) UnoRuntime.queryInterface(XTextContent.class,
					statement);
			XPropertySet ps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, tc);
			ps.setPropertyValue("BackColor", backgroundColor);
		} catch (WrappedTargetException e) {
			e.printStackTrace();
		} catch (UnknownPropertyException e) {
			e.printStackTrace();
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Insert an image in the document just at the current position (queryCurrentPosition)
	 * @param filename
	 */
	public void insertImage(String filename) {
		Object xInterface = null;
		XTextContent imageContent = null;
		XTextDocument xtextdoc = this.mxDoc;
		XMultiServiceFactory servicefac = this.getXMultiServiceFactory();
		try {
			xInterface = servicefac.createInstance("com.sun.star.text.GraphicObject");
		} catch (com.sun.star.uno.Exception e) {
			System.out.println("Could not create instance");
		}
		XText xtext = xtextdoc.getText();
		XTextCursor textcursor = xtext.createTextCursor();
		try {
			XTextRange range = queryCurrentPosition();
			textcursor.gotoRange(range, false);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		imageContent = (XTextContent) UnoRuntime.queryInterface(XTextContent.class, xInterface);
		XPropertySet oObjProps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
				xInterface);
		try {
			File imageFile = new File(filename);
			StringBuffer fileName = new StringBuffer("file:///");
			fileName.append(imageFile.getCanonicalPath().replace('\\', '/'));
			oObjProps.setPropertyValue("AnchorType", TextContentAnchorType.AS_CHARACTER);
			oObjProps.setPropertyValue("GraphicURL", fileName.toString());
		} catch (com.sun.star.uno.Exception e) {
			System.out.println("Couldn't set property 'GraphicURL'");
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			xtext.insertTextContent(textcursor, imageContent, true);
		} catch (com.sun.star.uno.Exception e) {
			System.out.println("Could not insert Content");
			e.printStackTrace();
		}	
	}

	/**
	 * Query the current position of the cursor.
	 * 
	 * @return A XTextRange object 
	 * @throws Exception
	 */
	protected XTextRange queryCurrentPosition() throws Exception {
		// Takes the first entry of the current selection as a text range; null when the selection
		// offers no index access, and errors are printed here rather than thrown.
		XTextRange retVal = null;
		try {
			XIndexAccess xIndexAccess = getSelectionIndex();
			if (xIndexAccess != null) {
				XInterface xObj = (XInterface) UnoRuntime.queryInterface(XInterface.class,
						xIndexAccess.getByIndex(0));
				retVal = (XTextRange) UnoRuntime.queryInterface(XTextRange.class, xObj);
			}
		} catch (Exception exception) {
			exception.printStackTrace(System.err);
		}
		return retVal;
	}

	/**
	 * Null when the selection object does not support index access; errors are caught and printed
	 * here.
	 */
	protected XIndexAccess getSelectionIndex() throws Exception {		
		XIndexAccess xSelectionIndex = null;
		try {
			XInterface xInt = (XInterface) UnoRuntime.queryInterface(XInterface.class,
					getXSelectionSupplier().getSelection());
			xSelectionIndex = (XIndexAccess) UnoRuntime.queryInterface(XIndexAccess.class, xInt);
		} catch (Exception exception) {
			exception.printStackTrace(System.err);
		}
		return xSelectionIndex;		
	}

	/**
	 * Uses the statement reported at the cursor, extends the visible view cursor from where it is
	 * to that statement's start for before or its end for after, reads the covered text, then puts
	 * the view cursor back, collapsed at the start of where it was. Any other position string
	 * reads whatever the view cursor already covers.
	 */
	public String getStatementPlainTextByCursor(String position) {		
		XText xtext = getXText();
		XTextCursor cursor = xtext.createTextCursor();
		XTextRange range2 = getXTextRangeByName(this.getCursorPosition().getId());
		cursor.gotoRange(range2.getStart(), false);
		XTextViewCursor viewCursor = getXTextViewCursorSupplier().getViewCursor();
		XTextRange range = (XTextRange) UnoRuntime.queryInterface(XTextRange.class, viewCursor);
		XTextCursor oldTextCursor = xtext.createTextCursor();
		oldTextCursor.gotoRange(range, false);
		if ("before".equalsIgnoreCase(position)) {
			viewCursor.gotoRange(range2.getStart(), true);
		} else if ("after".equalsIgnoreCase(position)) {
			viewCursor.gotoRange(range2.getEnd(), true);
		}
		String result = viewCursor.getString();
		viewCursor.gotoRange(oldTextCursor.getStart(), false);
		return result;
	}

	/**
	 * Delete a statement, that is to say its text section. Within ODC context, the only element
	 * capable to contain existing text is the text section. Therefore, when the last statement is
	 * deleted, a temporary section is created first.
	 */
	public void removeStatement(String statement) {
		// The removal works on the section found by name; the current statement ID is adjusted at
		// the end when it named the removed section.
		XText xtext = getXText();
		XNameAccess allTextSections = this.getXTextSectionSupplier().getTextSections();
		try {
			// judge whether the statement to be deleted exists firstly
			if (!hasStatementbyName(statement, allTextSections)) {
				return;
			}
			XNamed named = (XNamed) UnoRuntime.queryInterface(XNamed.class, allTextSections
					.getByName(statement));
			XTextContent tc = (XTextContent) UnoRuntime.queryInterface(XTextContent.class, named);
			XTextRange range = tc.getAnchor();
			// if the current section is the only one, then we have to create an other section
			if (allTextSections.getElementNames().length == 1) {
				try {
					Object textSection = getXMultiServiceFactory().createInstance(
							"com.sun.star.text.TextSection");
					// specific ID
					XNamed nameSection = (XNamed) UnoRuntime.queryInterface(XNamed.class,
							textSection);
					nameSection.setName("sodc-rmt-temp-statement");
					// insert XTextSection into the document
					XTextContent xTextContent = (XTextContent) UnoRuntime.queryInterface(
							XTextContent.class, textSection);

					getXText().insertTextContent(range, xTextContent, false);
					oldStatementID = "sodc-rmt-temp-statement";
					this.isTempStatement = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Numbering is switched off and the text emptied on the section's range before the
			// section itself is removed, so its content leaves with it; property errors are
			// printed and the removal continues.
			XPropertySet ps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, range);
			try {
				ps.setPropertyValue("NumberingIsNumber", new Boolean(false));
			} catch (UnknownPropertyException e2) {
				e2.printStackTrace();
			} catch (PropertyVetoException e2) {
				e2.printStackTrace();
			} catch (IllegalArgumentException e2) {
				e2.printStackTrace();
			}
			range.setString("");
	
			xtext.removeTextContent(tc);
		} catch (NoSuchElementException e) {
			e.printStackTrace();
			return;
		} catch (WrappedTargetException e) {
			e.printStackTrace();
		}
		// When the current statement is removed, the current ID follows the last pressed key: the
		// previous statement for the first key code tested, the next for the second. Any other key
		// leaves the removed ID in place.
		if (oldStatementID != null && oldStatementID.equals(statement)) {
			// backspace
			if (this.curKeyEvent.keyCode == 1283) {
				oldStatementID = getViewer().getSODCDocument().getPrevStatementID(statement);
			}
			// delete
			if (this.curKeyEvent.keyCode == 1286) {
				oldStatementID = getViewer().getSODCDocument().getNextStatementID(statement);
			}
		}
	}

	/**
	 * Judge whether the given statement exists
	 * 
	 * @param statement
	 * @param allTextSections
	 * @return true if exists, false else
	 */
	private boolean hasStatementbyName(String statement, XNameAccess allTextSections) {
		// Linear scan of all section names, ignoring case; the first match ends it.
		boolean retValue = false;
		String[] allElementNames = allTextSections.getElementNames();
		for (int i = 0; i < allElementNames.length; i++) {
			if (allElementNames[i].equalsIgnoreCase(statement)) {
				retValue = true;
				break;
			}
		}
		return retValue;
	}

	/**
	 * Without p, the command is built from commandId; with p, commandId is ignored and p.Handle is
	 * used, with p.Name as the single parameter carrying visible as a Boolean.
	 */
	public void executeCommand(short commandId, PropertyValue p, boolean visible) {
		OfficeCommand command = null;
		if (p == null) {
			command = new OfficeCommand(commandId);
		} else {
			command = new OfficeCommand((short) p.Handle);
			command.appendParameter(p.Name, new Boolean(visible));
		}
		
		command.execute(this.frame);
	}

	/**
	 * Move the interactive view cursor inside the given statement. 
	 * @param statementT
	 * @param index
	 */
	public void setCursorPosition(String statementT, short index) {
		// Puts the view cursor at the statement start, then moves it index characters right
		// without selecting; an unknown ID throws NullPointerException.
		XTextRange range = getXTextRangeByName(statementT);
		XTextViewCursor vcursor = getXTextViewCursorSupplier().getViewCursor();
		vcursor.gotoRange(range.getStart(), false);
		vcursor.goRight(index, false);
	}

	/**
	 * Works from oldStatementID, not the live cursor position, and returns an empty string when
	 * that section can't be found. A model cursor is placed at the section start for before or its
	 * end for after, then stretched to the view cursor, so the result is the HTML between that
	 * edge and the cursor, cleaned as in getStatementRichText. The view cursor is not moved.
	 */
	public String getStatementRichTextByCursor(String position) {
		XText xtext = getXText();
		XNameAccess allTextSections = this.getXTextSectionSupplier().getTextSections();
		XNamed named = null;
		try {
			named = (XNamed) UnoRuntime.queryInterface(XNamed.class, allTextSections
					.getByName(oldStatementID));
		} catch (NoSuchElementException e1) {
			e1.printStackTrace();
		} catch (WrappedTargetException e1) {
			e1.printStackTrace();
		}
		XTextContent tc = (XTextContent) UnoRuntime.queryInterface(XTextContent.class, named);
		if (tc == null) {
			return new String();
		}
		XTextRange range = tc.getAnchor();
		XTextCursor textcursor = xtext.createTextCursorByRange(range);
		if ("before".equalsIgnoreCase(position)) {
			textcursor.gotoRange(range.getStart(), false);
		} else if ("after".equalsIgnoreCase(position)) {
			textcursor.gotoRange(range.getEnd(), false);
		}
		XTextViewCursor viewCursor = getXTextViewCursorSupplier().getViewCursor();
		XTextRange textRange = (XTextRange) UnoRuntime.queryInterface(XTextRange.class, viewCursor);
		textcursor.gotoRange(textRange.getStart(), true);
		XTextRangeExt4Rmt textRangeExt = (XTextRangeExt4Rmt) UnoRuntime.queryInterface(
				XTextRangeExt4Rmt.class, textcursor);
		String result = removeExtraContent(textRangeExt.getRichText());
		result = replaceP2Text(result);
		return result;
	}

	/**
	 * Creates the model statement first, then a section named by the metadata UID. The insert
	 * point is the end of strPrevId when isNewNext, else its start; the placeholder's start
	 * overrides both, and with none of these the first selected range is used. Bullet and indent
	 * are set only outside document loading. Errors are printed and the model statement is still
	 * returned.
	 */
	public ISODCStatement createNewStatement(IMetaData inMetaData, String strPrevId, boolean isNewNext) {
		Assert.isNotNull(inMetaData, "metadata must not be null");
		String name = inMetaData.getUID();
		ISODCStatement statement = this.createStatement(name, null);
		statement.setMetaData(inMetaData);	
		//get servicefactory
		XMultiServiceFactory serviceFactory = this.getXMultiServiceFactory();
		try {
			//create instance
			XNamed textSectionNamed = (XNamed) UnoRuntime.queryInterface(XNamed.class,
					serviceFactory.createInstance("com.sun.star.text.TextSection"));
			textSectionNamed.setName(name);
			XTextContent xTextContent = (XTextContent) UnoRuntime.queryInterface(XTextContent.class,
					textSectionNamed);
			// insert section
			XTextRange range = null;
			if(strPrevId!=null) {
				if(isNewNext) {
					range = gotoStatementEnd(strPrevId);
				} else {
					range = gotoStatementBegin(strPrevId);
				}
			}
			if(this.isTempStatement) {
				range = gotoStatementBegin("sodc-rmt-temp-statement");
			}
			if(range==null) {
				range = queryCurrentPosition();
			}
			getXText().insertTextContent(range, xTextContent, false);
			if(!this.isDocumentLoading) {
				XTextRange thisRange = xTextContent.getAnchor();
				this.mxDoc.setRmtBulletTypeByRange(inMetaData.getType(),inMetaData.getIndentLevel(),thisRange);
				this.setStatementIndentLevel(thisRange, inMetaData.getIndentLevel());
			}

		} catch (com.sun.star.uno.Exception e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set even when the insertion failed.
		this.oldStatementID = name;
		// When the insertion succeeded, the placeholder is no longer the only section, so
		// removeStatement does not create another one while removing it.
		if(this.isTempStatement) {
			this.removeStatement("sodc-rmt-temp-statement");
			this.isTempStatement = false;
		}
		// On the first statement this handler creates, the last top-level element of the whole
		// text is removed; a failed enumeration step reuses the element before, and a missing
		// element is skipped.
		if (this.isFirst) {
			this.isFirst = false;
			XTextCursor cursor = getXText().createTextCursor();
			XParagraphCursor parCursor = (XParagraphCursor) UnoRuntime.queryInterface(
					XParagraphCursor.class, cursor);
			parCursor.gotoNextParagraph(false);
			XEnumerationAccess access = (XEnumerationAccess) UnoRuntime.queryInterface(
					XEnumerationAccess.class, getXText());
			XEnumeration enumation = access.createEnumeration();
			Object element = null;
			while (enumation.hasMoreElements()) {
				try {
					element = enumation.nextElement();
				} catch (NoSuchElementException e) {
					e.printStackTrace();
				} catch (WrappedTargetException e) {
					e.printStackTrace();
				}
			}
			XTextContent tc = (XTextContent) UnoRuntime.queryInterface(XTextContent.class, element);
			try {
				if (tc != null) {
					getXText().removeTextContent(tc);
				}
			} catch (NoSuchElementException e) {
				e.printStackTrace();
			}
		}
		return statement;
	}

	/**
	 * An unknown ID throws NullPointerException from the name lookup.
	 */
	public void setStatementIndentLevel(String statementID, int indentLevel) {
		XTextRange range = getXTextRangeByName(statementID);
		setStatementIndentLevel(range, indentLevel);
		return;
	}
	
	/**
	 * Sets NumberingLevel on the range; the int is narrowed to short, and property errors are
	 * printed.
	 */
	protected void setStatementIndentLevel(XTextRange statementRange, int indentLevel) {
		XPropertySet ps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
				statementRange);
		try {
			ps.setPropertyValue("NumberingLevel", new Short((short) indentLevel));
		} catch (UnknownPropertyException e2) {
			e2.printStackTrace();
		} catch (PropertyVetoException e2) {
			e2.printStackTrace();
		} catch (IllegalArgumentException e2) {
			e2.printStackTrace();
		} catch (WrappedTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * oldStatementID changes even when no such section exists, in which case nothing is selected.
	 */
	public void setStatementSelection(String selectedStatementID) {
		this.oldStatementID = selectedStatementID;
		if (!hasStatementbyName(selectedStatementID, getXNameAccess())) {
			return;
		}
		setSelection(getXTextRangeByName(selectedStatementID));
	}

	/**
	 * The argument may be a text range or, from find, the index access holding all hits; a
	 * rejected argument is printed.
	 */
	protected void setSelection(Object obj) {
		try {
			getXSelectionSupplier().select(obj);
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		}
	}


	/**
	 * Attach a listener for the UNO content change event of a statement
	 * 
	 * @see com.sun.star.text.XContentChangeListener
	 * 
	 */
	public void addSODCContentChangeListener() {
		// The UNO callback only adds the event to the manager's queue and does no other work in
		// the office's calling thread.
		xContentChangeListener= new XContentChangeListener() {
			public void contentChanged(ContentChangeEvent evt) {
				manager.getQueue().addElement(evt);
			}
			public void disposing(EventObject eventObject) {
			}
		};
		mxDoc.addContentChangeListener(xContentChangeListener);
	}

	/**
	 * Carries only the statement ID and the key-return type, and leaves oldStatementID unchanged.
	 */
	private void firePostKeyReturnChange(ContentChangeEvent event) {
		ContentEvent e = new ContentEvent(viewer.getSODCDocument());
		e.uid = event.StatementID;
		e.type = ContentEvent.EVENTTYPE_KEYRETURN;
		for (int i = 0; i < contentChangeListenerList.size(); i++) {
			((ISODCContentChangeListener) contentChangeListenerList.get(i))
					.contentChanged(e);
		}
		if(Debug.DEBUG && Debug.DEBUG_CONTENT_CHANGE) {
			Debug.println("ContentEvent:EVENTTYPE_KEYRETURN "+event.StatementID);
		}
	}

	/**
	 * Events for IDs the model doesn't know are ignored apart from the debug line. Reused
	 * statements also carry the rich text read from the document. While isDND is set the delete is
	 * reported as a move, with targetID as data when known; the current ID then becomes the
	 * target, and the flag is cleared so only this one delete counts as a move.
	 */
	private void fireDeleteContentChange(ContentChangeEvent event) {		
		if(viewer.getSODCDocument().getStatement(event.StatementID) != null) {
			ContentEvent e = new ContentEvent(viewer.getSODCDocument());
			if (viewer.getSODCDocument().getStatement(event.StatementID).isReused()) {
				e.uid =event.StatementID;
				e.plainText = viewer.getSODCDocument().getStatement(event.StatementID).getPlainText();
				e.richText = this.getStatementRichText(event.StatementID);
				if(this.isDND) {
					e.uid = event.StatementID;
					e.type = ContentEvent.EVENTTYPE_MOVE;
					if(targetID != null) {
						e.data = targetID;
					}	
				} else {
					e.type = ContentEvent.EVENTTYPE_DELETETEXT;
				}
			} else {
				e.uid = event.StatementID;
				e.plainText = viewer.getSODCDocument().getStatement(event.StatementID).getPlainText();
				if (this.isDND) {
					
					e.type = ContentEvent.EVENTTYPE_MOVE;
					if(targetID != null) {
						e.uid = event.StatementID;
						e.data = targetID;
					}	
				} else {
					e.type = ContentEvent.EVENTTYPE_DELETETEXT;
				}
			}

			for (int i = 0; i < contentChangeListenerList.size(); i++) {
				((ISODCContentChangeListener) contentChangeListenerList.get(i))
					.contentChanged(e);
			}
			if(this.isDND) {
				oldStatementID = this.targetID;
			} else {
				oldStatementID = event.StatementID;				
			}
			this.isDND = false;
		}
		if(Debug.DEBUG && Debug.DEBUG_CONTENT_CHANGE) {
			Debug.println("ContentEvent:EVENTTYPE_DELETETEXT "+event.StatementID);
		}
	}

	/**
	 * An empty ID is ignored and leaves the current ID unchanged. The event goes to the statement
	 * listeners' selectionChange, not to the content change listeners, with empty texts.
	 */
	private void firePostSelectSectionChange(ContentChangeEvent event) {
		StatementEvent e = new StatementEvent(viewer.getSODCDocument());
		e.uid = event.StatementID;
		if(e.uid.length()==0)
			return;
		e.plainText = "";
		e.type = ContentEvent.EVENTTYPE_STATEMENTSELECTION;
		e.richText = "";
		for (int i = 0; i < statementListener.size(); i++) {
			((IStatementListener) statementListener.get(i)).selectionChange(e);
		}
		if(Debug.DEBUG && Debug.DEBUG_CONTENT_CHANGE) {
			Debug.println("ContentEvent:EVENTTYPE_STATEMENTSELECTION "+event.StatementID);
		}
		oldStatementID = event.StatementID;
	}

	/**
	 * Ignored for IDs the model doesn't know; reused statements also carry rich text. Like the
	 * key-return handler, this leaves oldStatementID unchanged.
	 */
	private void firePostShiftKeyChange(ContentChangeEvent event) {
		if (viewer.getSODCDocument().getStatement(event.StatementID) == null)
			return;
		ContentEvent e = new ContentEvent(viewer.getSODCDocument());
		if (viewer.getSODCDocument().getStatement(event.StatementID).isReused()) {
			e.uid = event.StatementID;
			e.plainText = viewer.getSODCDocument().getStatement(event.StatementID).getPlainText();
			e.richText = this.getStatementRichText(event.StatementID);
			e.type = ContentEvent.EVENTTYPE_SHIFTRETURN;
		} else {
			e.uid = event.StatementID;
			e.plainText = viewer.getSODCDocument().getStatement(event.StatementID).getPlainText();
			e.type = ContentEvent.EVENTTYPE_SHIFTRETURN;
		}
		for (int i = 0; i < contentChangeListenerList.size(); i++) {
			((ISODCContentChangeListener) contentChangeListenerList.get(i))
					.contentChanged(e);
		}
		if(Debug.DEBUG && Debug.DEBUG_CONTENT_CHANGE) {
			Debug.println("ContentEvent:EVENTTYPE_SHIFTRETURN "+event.StatementID);
		}
	}
	
	/**
	 * While the viewer's paste flag is set, insert events are dropped entirely, current ID
	 * included; firePostPasteChange later clears that flag. Otherwise a known statement yields a
	 * modify event, with rich text when reused, and the event's ID becomes current even when the
	 * model doesn't know it.
	 */
	private void firePostInsertChange(ContentChangeEvent event) {
		if (this.viewer.isPasteEventEnabled()) {
			return;
		}
		ContentEvent e = null;
		if(viewer.getSODCDocument().getStatement(event.StatementID)!=null) {
			if (viewer.getSODCDocument().getStatement(event.StatementID).isReused()) {
				e = new ContentEvent(viewer.getSODCDocument());
				e.uid = event.StatementID;
				e.plainText = viewer.getSODCDocument().getStatement(event.StatementID).getPlainText();
				e.richText = this.getStatementRichText(event.StatementID);
				e.type = ContentEvent.EVENTTYPE_MODIFY;
			} else {
				e = new ContentEvent(viewer.getSODCDocument());
				e.uid = event.StatementID;
				e.plainText = viewer.getSODCDocument().getStatement(event.StatementID).getPlainText();
				e.type = ContentEvent.EVENTTYPE_MODIFY;
			}
			for (int i = 0; i < contentChangeListenerList.size(); i++) {
				((ISODCContentChangeListener) contentChangeListenerList.get(i)).contentChanged(e);
			}
		}
		if(Debug.DEBUG && Debug.DEBUG_CONTENT_CHANGE) {
			Debug.println("ContentEvent:EVENTTYPE_MODIFY "+event.StatementID);
		}
		oldStatementID = event.StatementID;
	}

	/**
	 * Clearing the viewer's paste flag at the end lets later insert events be reported again; this
	 * happens even when the statement is unknown.
	 */
	private void firePostPasteChange(ContentChangeEvent event) {
		ContentEvent e = new ContentEvent(this.viewer.getSODCDocument());
		if(this.viewer.getSODCDocument().getStatement(event.StatementID) != null) {
			if (this.viewer.getSODCDocument().getStatement(event.StatementID).isReused()) {
				e.uid =event.StatementID;
				e.plainText = this.viewer.getSODCDocument().getStatement(event.StatementID).getPlainText();
				e.richText = this.getStatementRichText(event.StatementID);
				e.type = ContentEvent.EVENTTYPE_PASTE;
			} else {
				e.uid = event.StatementID;
				e.plainText = this.viewer.getSODCDocument().getStatement(event.StatementID).getPlainText();
				e.type = ContentEvent.EVENTTYPE_PASTE;
			}
			for (int i = 0; i < contentChangeListenerList.size(); i++) {
				((ISODCContentChangeListener) contentChangeListenerList.get(i))
						.contentChanged(e);
			}
		}
		if(Debug.DEBUG && Debug.DEBUG_CONTENT_CHANGE) {
			Debug.println("ContentEvent:EVENTTYPE_PASTE "+event.StatementID);
		}
		this.viewer.setPasteEventEnabled(false);
		oldStatementID = event.StatementID;
	}

	/**
	 * Same shape as the paste handler, with the cut type and without touching the paste flag.
	 */
	private void firePostCutChange(ContentChangeEvent event) {
		ContentEvent e = new ContentEvent(this.viewer.getSODCDocument());
		if(this.viewer.getSODCDocument().getStatement(event.StatementID) != null) {
			if (this.viewer.getSODCDocument().getStatement(event.StatementID).isReused()) {
				e.uid = event.StatementID;
				e.plainText = this.viewer.getSODCDocument().getStatement(event.StatementID).getPlainText();
				e.richText = this.getStatementRichText(event.StatementID);
				e.type = ContentEvent.EVENTTYPE_CUT;
			} else {
				e.uid = event.StatementID;
				e.plainText = this.viewer.getSODCDocument().getStatement(event.StatementID).getPlainText();
				e.type = ContentEvent.EVENTTYPE_CUT;
			}
			for (int i = 0; i < contentChangeListenerList.size(); i++) {
				((ISODCContentChangeListener) contentChangeListenerList.get(i))
						.contentChanged(e);
			}
		}
		if(Debug.DEBUG && Debug.DEBUG_CONTENT_CHANGE) {
			Debug.println("ContentEvent:EVENTTYPE_CUT "+event.StatementID);
		}
		oldStatementID = event.StatementID;
	}

	/**
	 * Unlike cut and paste, an empty or unknown ID leaves the current ID unchanged.
	 */
	private void firePostCopyChange(ContentChangeEvent event) {
		ContentEvent e = new ContentEvent(this.viewer.getSODCDocument());
		String statementID = event.StatementID;
		if (!statementID.equals("")&&this.viewer.getSODCDocument().getStatement(statementID) != null) {
			if (this.viewer.getSODCDocument().getStatement(event.StatementID).isReused()) {
				e.uid =event.StatementID;
				e.plainText = this.viewer.getSODCDocument().getStatement(event.StatementID).getPlainText();
				e.richText = this.getStatementRichText(event.StatementID);
				e.type = ContentEvent.EVENTTYPE_COPY;
			} else {
				e.uid = event.StatementID;
				e.plainText = this.viewer.getSODCDocument().getStatement(event.StatementID).getPlainText();
				e.type = ContentEvent.EVENTTYPE_COPY;
			}
			for (int i = 0; i < contentChangeListenerList.size(); i++) {
				((ISODCContentChangeListener) contentChangeListenerList.get(i))
						.contentChanged(e);
			}
			oldStatementID = statementID;
		}
		if(Debug.DEBUG && Debug.DEBUG_CONTENT_CHANGE) {
			Debug.println("ContentEvent:EVENTTYPE_COPY "+event.StatementID);
		}		
	}

	/**
	 * When the last replace changed more than one hit, events are counted and their IDs collected
	 * once each; only the event whose count reaches replaceCount is reported, as replace-all with
	 * a copy of the ID list, and the counter restarts. Example: replaceCount 3 and events for A,
	 * B, A give one replace-all for A with data [A, B]. With replaceCount 0 or 1, every event is a
	 * plain modify.
	 */
	private void firePostReplaceChange(ContentChangeEvent event) {
		ContentEvent e = null;
		boolean isFollowingUp = false;
		if(this.replaceCount > 1) {
			this.replaceEventCount++;
			if (!this.replaceIDList.contains(event.StatementID))
				this.replaceIDList.add(event.StatementID);
			if(this.replaceEventCount!=this.replaceCount) {
				return;
			} else {
				isFollowingUp =true;
				this.replaceEventCount = 0;
			}
		}
		e = new ContentEvent(this.viewer.getSODCDocument());
		if(this.viewer.getSODCDocument().getStatement(event.StatementID) != null) {
			if (this.viewer.getSODCDocument().getStatement(event.StatementID).isReused()) {
				e.uid = event.StatementID;
				e.plainText = this.viewer.getSODCDocument().getStatement(event.StatementID).getPlainText();
				e.richText = this.getStatementRichText(event.StatementID);
				e.type = ContentEvent.EVENTTYPE_MODIFY;
				if (isFollowingUp) {
					e.type = ContentEvent.EVENTTYPE_REPLACEALL;
					e.data = new ArrayList(this.replaceIDList);
					this.replaceIDList.clear();
				}
			} else {
				e.uid = event.StatementID;
				e.plainText = this.viewer.getSODCDocument().getStatement(event.StatementID).getPlainText();
				e.type = ContentEvent.EVENTTYPE_MODIFY;
				if (isFollowingUp) {
					e.type = ContentEvent.EVENTTYPE_REPLACEALL;
					e.data = new ArrayList(this.replaceIDList);
					this.replaceIDList.clear();
				}
			}
			for (int i = 0; i < contentChangeListenerList.size(); i++) {
				((ISODCContentChangeListener) contentChangeListenerList.get(i)).contentChanged(e);
			}
		}
		if(Debug.DEBUG && Debug.DEBUG_CONTENT_CHANGE) {
			Debug.println("ContentEvent:EVENTTYPE_MODIFY "+event.StatementID);
		}		
		oldStatementID = event.StatementID;		
	}
	
	/**
	 * Ignores the event's own ID and reports the current statement, oldStatementID, reading its
	 * plain text from the document rather than the model; rich text is added for reused
	 * statements.
	 */
	private void firePostImageResize(ContentChangeEvent event) {
		ContentEvent e = new ContentEvent(this.viewer.getSODCDocument());
		if(this.viewer.getSODCDocument().getStatement(this.oldStatementID) != null) {
			e.uid = this.oldStatementID;
			e.plainText = this.getStatementPlainText(this.oldStatementID);
			e.type = ContentEvent.EVENTTYPE_IMAGERESIZE;
			if (this.viewer.getSODCDocument().getStatement(this.oldStatementID).isReused()) {
				e.richText = this.getStatementRichText(this.oldStatementID);
			}
			for (int i = 0; i < contentChangeListenerList.size(); i++) {
				((ISODCContentChangeListener) contentChangeListenerList.get(i)).contentChanged(e);
			}
		}
		if(Debug.DEBUG && Debug.DEBUG_CONTENT_CHANGE) {
			Debug.println("ContentEvent:EVENTTYPE_IMAGERESIZE "+this.oldStatementID);
		}		
	}
	
	/**
	 * Null is ignored here and in the add method below.
	 */
	public void removeContentChangeListener(ISODCContentChangeListener listener) {
		if (listener == null) {
			return;
		}
		contentChangeListenerList.remove(listener);
	}

	public void addContentChangeListener(ISODCContentChangeListener cl) {
		if (cl == null) {
			return;
		}
		contentChangeListenerList.add(cl);
	}

	/**
	 * Get a xml str of the whole statement contents (Tags and is in HTML format).
	 */
	public String getStatementRichText(String name) {		
		// The rich text is trimmed; an empty result is returned without cleanup, otherwise the
		// part before the body tag is cut away and paragraphs are turned into TEXT tags by
		// replaceP2Text. An unknown name throws NullPointerException.
		XTextRange r = getXTextRangeByName(name);
		XTextRangeExt4Rmt ext = (XTextRangeExt4Rmt) UnoRuntime.queryInterface(
				XTextRangeExt4Rmt.class, r);
		String result = ext.getRichText().trim();
		if(result.length()==0) {
			return result;
		}
		if (Debug.DEBUG && Debug.DEBUG_STATEMENT) {
			System.err.println(result);
		}
		result = removeExtraContent(result);
		return replaceP2Text(result);
	}
	
    /**
     * Deletes everything before the first <BODY, then finds the first BODY> and deletes from just
     * after its Y up to, but not including, the buffer's last character. Example: <HTML><BODY
     * x>abc</BODY></HTML> gives <BODY x>abc</BODY>, the kept final > closing the tag.
     */
    private String removeExtraContent(String result) {
        StringBuffer buffer = new StringBuffer(result);
        String head = "<BODY";
        int i1 = buffer.indexOf(head);
        if(i1!=-1) {
            buffer.replace(0,i1,"");
        }
        head = "BODY>";
        i1 = buffer.indexOf(head);
        if(i1!=-1) {
            buffer.replace(i1+4,buffer.length()-1,"");
        }
        return buffer.toString();
     }
	
	/**
	 * Deletes the opening and closing tags of tagName, allowing whitespace inside them, but keeps
	 * the text between them; matching is case-sensitive. Example: <DIV ALIGN=LEFT>a</DIV> with DIV
	 * gives a.
	 */
	private String removeTagContent(String origin, String tagName) {
		String start;
		String end;
		String temp=origin;
		
		if (temp.indexOf("<" + tagName) != -1) {
			start = "<\\s*" + tagName + "\\s*[^>]*>";
			end = "<\\s*/\\s*" + tagName + "\\s*>";		
			temp = temp.replaceAll(start, "");
			temp = temp.replaceAll(end, "");			
		}
		return temp;
	}
	
	/**
	 * Trims line breaks next to the first (front) or last "</TEXT>". For front, the first "<BR>"
	 * of the run is dropped: "<TEXT>a<BR><BR></TEXT>" becomes
	 * "<TEXT>a<BR></TEXT>". For the last tag, the run and any "<BR>" after it go: the same input
	 * becomes "<TEXT>a</TEXT>". If no "<BR>" directly precedes the tag, nothing is removed.
	 */
	private String removeExtraBRs(String origin,boolean front) {		
		int index;
		String tag = "</TEXT>";
		if(front) {
			index = origin.indexOf(tag);
		} else {
			index = origin.lastIndexOf(tag);
		}
		String str1="";
		if(index!=-1) {
			str1 = origin.substring(index-4, index);
		} else {
			// Without any </TEXT>, index 0 and an empty str1 make the loop and the removal steps
			// change nothing.
			index = 0;
		}
		boolean first = true;
		// Each pass steps back over one <BR>, so index ends at the start of the run; first turns
		// false once a <BR> was seen.
		while(str1.equals("<BR>")) {
			index= index - 4;
			str1 = origin.substring(index-4, index);
			first = false;
		}
		if(front) {
			// For the front tag the split moves forward by one <BR>, and that <BR>, the first of
			// the run, is the one cut off below.
			index = index + 4;
		}
		String result1 = origin.substring(0, index);
		String result2 = origin.substring(index);		
		if(!first) {
			if(front) {
				result1 = result1.substring(0, result1.length() - 4);
			} else {
				// For the last tag every <BR> from the run's start to the end of the string is
				// removed, not only the run itself.
				result2 = result2.replaceAll("<BR>","");
			}
		}
		return result1+result2;
	}
	
	/**
	 * Turns the office's paragraph HTML into TEXT tags. DIV and SPAN tags are unwrapped, ",
	 * monospace" is dropped and every </P> becomes </TEXT>. Outside tables the first <P of each
	 * stretch becomes <TEXT and later ones <BR><TEXT; inside a table every <P becomes <TEXT.
	 * Example: <P>a</P><P>b</P> gives <TEXT>a</TEXT><BR><TEXT>b</TEXT>. Stray <BR>s at the first
	 * and last </TEXT> are trimmed at the end.
	 */
	private String replaceP2Text(String result) {
		String temp = result;
		temp = removeTagContent(temp, "DIV");
		temp = removeTagContent(temp, "SPAN");

		// replace the ", monospace" 
		temp=temp.replaceAll(", monospace", "");
		// replace  </p> to be </text>
		temp = temp.replaceAll("</P>", "</TEXT>");
			
		// replace all <p> inside <table> to <text>
		String dest = "";
		String result_all = "";
		String Subt;
		String Subt2;
		int beginTable;
		int endTable;
		int pasttable = 0;
		int startP;
		
		
		//判断是否有table，无则只下面格式的最后一段，有则循环进入table
		beginTable = temp.indexOf("<TABLE", pasttable);
		while (beginTable != -1) {
			startP = temp.indexOf("<P", pasttable);
			
			//判断第一个段落在table之前还是之后
			if (startP + 2 > pasttable && startP + 2 < beginTable) {
				// The last paragraph of context before <Table>				
				Subt = temp.substring(pasttable, startP + 2).replaceAll("<P", "<TEXT");             
				Subt2 = temp.substring(startP + 2, beginTable).replaceAll("<P", "<BR><TEXT");
			
				result_all = result_all + Subt + Subt2;	
				endTable = temp.indexOf("</TABLE>", beginTable);
				dest = temp.substring(beginTable, endTable);
				dest = dest.replaceAll("<P", "<TEXT");			
				result_all = result_all + dest;
				// pasttable is left on the </TABLE>, so the closing tag is copied with the
				// following stretch of text.
				pasttable = endTable;
				//判断是否table又是一个新开始
				beginTable = temp.indexOf("<TABLE", pasttable);
			}	
			else{
				// No "<P" lies between pasttable and this table. A "</TABLE>" and a TEXT paragraph
				// holding &nbsp; are written first, then the table body.
				String txt = "</TABLE><TEXT>&nbsp;</TEXT>";
				result_all = result_all + txt;
				endTable = temp.indexOf("</TABLE>", beginTable);
				dest = temp.substring(beginTable, endTable);
				dest = dest.replaceAll("<P", "<TEXT");			
				result_all = result_all + dest;
				pasttable = endTable;
				//判断是否table又是一个新开始
				beginTable = temp.indexOf("<TABLE", pasttable);
			}		
		}	
		//取最后的一段text，写入result_all
		startP = temp.indexOf("<P", pasttable);
		// The stretch after the last table, or the whole text when there is none, gets the same
		// first-paragraph and later-paragraph rule.
		Subt = temp.substring(pasttable, startP + 2).replaceAll("<P", "<TEXT");             
		Subt2 = temp.substring(startP + 2).replaceAll("<P", "<BR><TEXT");
		result_all = result_all + Subt + Subt2;			
			
		// remove the extra <br> before the first "</TEXT>"
		result_all = removeExtraBRs(result_all,true);

		// remove the extra <br> after the last "</TEXT>"
		result_all = removeExtraBRs(result_all,false);
				
		return result_all;
	}

	/**
	 * Works on a new model cursor at the view cursor's start, so the paragraph there changes while
	 * the view cursor stays put; errors are printed.
	 */
	public void setParagraphProperties(String property, Object value) {
		XParagraphCursor par = getXParagraphCursor();
		XPropertySet p = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, par);
		try {
			p.setPropertyValue(property, value);
		} catch (com.sun.star.uno.Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Collapsed at the view cursor's start; a selection does not widen it.
	 */
	protected XParagraphCursor getXParagraphCursor() {
		XText xtext = this.getXText();
		XTextCursor tc = xtext.createTextCursorByRange(this.getXTextViewCursorSupplier()
				.getViewCursor().getStart());
		XParagraphCursor par = (XParagraphCursor) UnoRuntime.queryInterface(XParagraphCursor.class,
				tc);
		return par;
	}
	
	protected XWordCursor getXWordCursor() {
		XText xtext = this.getXText();
		XTextCursor tc = xtext.createTextCursorByRange(this.getXTextViewCursorSupplier()
				.getViewCursor().getStart());
		XWordCursor par = (XWordCursor) UnoRuntime.queryInterface(XWordCursor.class, tc);
		return par;		
	}
	
	/**
	 * Null when the property is unknown or its read fails.
	 */
	public Object getParagraphProperties(String property) {
		Object o = null;
		XParagraphCursor par = getXParagraphCursor();
		XPropertySet p = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, par);
		try {
			o = p.getPropertyValue(property);
		} catch (UnknownPropertyException e) {
			e.printStackTrace();
		} catch (WrappedTargetException e) {
			e.printStackTrace();
		}
		return o;
	}
	
	protected XPropertySet getXPropertySet(){
		XTextRange[] range = getSelectedTextRange();
		XPropertySet r = null;
		// For a collapsed range, the word at the view cursor is used, widened to the whole word
		// when the cursor sits inside one. The last range decides the result; without one it is
		// null.
		for (int i = 0; range != null && i < range.length; i++) {
			if (range[i].getString().length() == 0) {
				XWordCursor wordCursor=getXWordCursor();
				// Inside a word the cursor is widened to the whole word; at a word edge it stays
				// collapsed.
				if (!wordCursor.isStartOfWord() && !wordCursor.isEndOfWord()) {
					wordCursor.gotoStartOfWord(false);
					wordCursor.gotoEndOfWord(true);					
				}
				r = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
						wordCursor);
			} else {
				r = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, range[i]);
			}
		}
		return r;
	}
	
	/**
	 * One entry per selection item; an item whose lookup fails stays null in the array. Null when
	 * the selection has no index access.
	 */
	protected XTextRange[] getSelectedTextRange() {		
		XIndexAccess access = (XIndexAccess) UnoRuntime.queryInterface(XIndexAccess.class,
				getXSelectionSupplier().getSelection());
		if (access != null) {
			XTextRange[] range = new XTextRange[access.getCount()];
			for (int i = 0; i < access.getCount(); i++) {
				try {
					range[i] = (XTextRange) UnoRuntime.queryInterface(XTextRange.class, access
							.getByIndex(i));
				} catch (IndexOutOfBoundsException e) {

					e.printStackTrace();
				} catch (WrappedTargetException e) {

					e.printStackTrace();
				}
			}
			return range;
		}
		
		return null;	
	}
	
	/**
	 * Get the chosen text.
	 * This method will return all the selected text/statement.
	 * @return The currently selected texts as {@link String}. 
	 * 
	 */
	public String[] getSelectedText() {
		XTextRange[] range = getSelectedTextRange();
		// Zero ranges, or a selection that is no list of ranges, give null, not an empty array.
		if (range == null)
			return null;
		String[] text = range.length==0?null:new String[range.length];
		for (int i = 0; i < range.length; i++) {
			text[i] = range[i].getString();
		}
		return text;
	}

	/**
	 * Null when there is no property set to read or the read fails.
	 */
	public Object getTextProperties(String property){
		Object o = null;
		try {
			XPropertySet r = getXPropertySet();
			if (r != null)
				o = r.getPropertyValue(property);
		} catch (UnknownPropertyException e) {
			e.printStackTrace();
		} catch (WrappedTargetException e) {
			e.printStackTrace();
		}
		return o;
	}
	
	/**
	 * Font name and height go through the viewer's named commands with fixed companion fields: an
	 * empty style name and zero pitch, character set and family for the name; proportion 100 and
	 * difference 0 for the height. Any other property is set on the property set from
	 * getXPropertySet, and skipped when that is null. UNO errors are printed.
	 */
	public void setTextProperties(String property, Object value) {
		
		try {
 			if(property.equals("CharFontName")){
 				PropertyValue pv[]= new PropertyValue[5];
                pv[0]= new PropertyValue();
                pv[0].Name="CharFontName.StyleName";
                pv[0].Value=new String("");
                pv[1]= new PropertyValue();
                pv[1].Name="CharFontName.Pitch";
                pv[1].Value=new Short((short)0);
                pv[2]= new PropertyValue();
                pv[2].Name="CharFontName.CharSet";
                pv[2].Value= new Short((short)0);
                pv[3]= new PropertyValue();
                pv[3].Name="CharFontName.Family";
                pv[3].Value=new Short((short)0);
                pv[4]= new PropertyValue();
                pv[4].Name="CharFontName.FamilyName";
                pv[4].Value=value;
             
                this.getViewer().executeSodcCommand("SetFontName", pv);
			}
			else if(property.equals("CharHeight")){
				PropertyValue pv[]= new PropertyValue[3];
				pv[0]= new PropertyValue();
				pv[0].Name=new String("FontHeight.Height");
				pv[0].Value=value;
			
				pv[1]= new PropertyValue();
				pv[1].Name=new String("FontHeight.Prop");
				pv[1].Value=new Short((short)100);
			
				pv[2]= new PropertyValue();
				pv[2].Name=new String("FontHeight.Diff");
				pv[2].Value=new Float(0);
				this.getViewer().executeSodcCommand("SetFontSize",pv);
			}
			else{
	 			XPropertySet r = getXPropertySet();
	 			if (r != null)
	 				r.setPropertyValue(property, value);
			}
		} catch (com.sun.star.uno.Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 
	 * @param name
	 * @param description
	 * @return
	 */
	protected ISODCStatement createStatement(String name, String description) {
		// Builds only the model object with the given ID; no section is created, and description
		// is not used.
		ISODCStatement statement = new SODCStatement(this);
		statement.setSODCStatementID(name);
		return statement;
	}

	/**
	 * Hides all the control bars of the vcl GUI.
	 */
	public void disableAllBars() {
		// Each bar goes through setBarVisible with false.
		this.setBarVisible(RMTConstants.MAINTOOLBAR, false);
		this.setBarVisible(RMTConstants.FORMULABAR, false);
		this.setBarVisible(RMTConstants.FUNCTIONBAR, false);
		this.setBarVisible(RMTConstants.MENUBAR, false);
		this.setBarVisible(RMTConstants.OBJECTBAR, false);
		this.setBarVisible(RMTConstants.OPTIONBAR, false);
		this.setBarVisible(RMTConstants.PRESENTATIONBAR, false);
		this.setBarVisible(RMTConstants.STATUSBAR, false);
	}
	
	/**
	 * A toggle command with handle 0 is skipped. The boolean is forwarded to executeCommand as the
	 * command's visible parameter.
	 */
	protected void setBarVisible(int commandId, boolean invisible) {
		PropertyValue p = RMTUtil.getToggleCommand(commandId);
		if(p.Handle==0) {
			return;
		}
		this.executeCommand((short)p.Handle, p, invisible);
	}

	public String[] getAvailableFontNames() {
		return this.mxDoc.getAvailableFontNames();
	}

	/**
	 * 
	 * @param fontName
	 * @return
	 */
	public int[] getFontSizes(String fontName) {
		return this.mxDoc.getFontSizes(fontName);
	}

	/**
	 * Get the plaintext for the given statement. The returned plaintext isn't stored in the 
	 * private context.
	 * @param statementID The name for a statement.
	 * @return The plaintext as <{@link String}>
	 */
	public String getStatementPlainText(String statementID) {
		// Reads live text from the document section; an unknown ID throws NullPointerException.
		XTextRange range = this.getXTextRangeByName(statementID);
		return range.getString();
	}

	public IRMTDocumentViewer getViewer() {
		return this.viewer;
	}

	public RemoteOfficeFrame getFrame() {
		return this.frame;
	}

	/**
	 * Add a listener for the font status changes in ODC.
	 */
	public void addSODCStatusChangeListener() {
		// The UNO callback hands fireStatusChange to RMTUtil.asyncRun rather than running it in
		// the calling thread.
		xRmtStatusListener = new XRmtStatusListener() {
			public void statusChanged(final StateChangeEvent paramStateChangeEvent){
				RMTUtil.asyncRun(new Runnable() {
					public void run() {
						fireStatusChange(paramStateChangeEvent);
					}
				});
			}
			public void disposing(EventObject arg0) {
			}
		};
		mxDoc.addRmtStatusListener(xRmtStatusListener);
	}

	/**
	 * Maps the office change type to the matching status type and remembers the state under the
	 * character property it concerns, e.g. a size change under CharHeight. Other change types keep
	 * the event's default type and store nothing, but listeners still get the state and statement
	 * ID.
	 */
	private void fireStatusChange(final StateChangeEvent event) {
		StatusEvent statEvent = new StatusEvent(viewer.getSODCDocument());
		if (event.ChangeType == StateChangeType.FONTNAME) {
			statEvent.eventType = StatusEvent.FONTNAME;
			styleProvider.put("CharFontName", event.State);
		} else if (event.ChangeType == StateChangeType.FONTSIZE) {
			statEvent.eventType = StatusEvent.FONTSIZE;
			styleProvider.put("CharHeight", event.State);
		} else if (event.ChangeType == StateChangeType.FONTBOLD) {
			statEvent.eventType = StatusEvent.FONTBOLD;
			styleProvider.put("CharBold", event.State);
		} else if (event.ChangeType == StateChangeType.FONTITALIC) {
			statEvent.eventType = StatusEvent.FONTITALIC;
			styleProvider.put("CharItalic", event.State);
		} else if (event.ChangeType == StateChangeType.FONTUNDERLINE) {
			statEvent.eventType = StatusEvent.FONTUNDERLINE;
			styleProvider.put("CharUnderline", event.State);
		}
		statEvent.state = event.State;
		statEvent.statementID = event.StatementID;
		for (int i = 0; i < statusListeners.size(); i++) {
			((ISODCStatusChangeListener) statusListeners.get(i)).statusChanged(statEvent);
		}
	}

	/**
	 * Null for a property name no status event has set yet.
	 */
	public Object getStyleState(String p_name) {
		return this.styleProvider.get(p_name);
	}

	/**
	 * @return the selected text and related information, that is to say statement id and selection 
	 * type
	 */
	public ISelectedPlainText[] getSelectedPlainTexts() {
		// Each selected range becomes one entry with its text and the statements it touches;
		// ranges touching none are left out. A statement counts as whole (type 1) when the range
		// text contains the statement's full text, else partial (type 2); several statements in a
		// single range are all whole. Example: statement hello world with selection world gives 2,
		// with xhello worldy gives 1. An empty statement always counts as whole.
		XTextRange[] range = this.getSelectedTextRange();
		List retVal = new ArrayList();
		if (range == null) {
			return new ISelectedPlainText[0];
		}
		retVal= range.length==0?Collections.EMPTY_LIST:new ArrayList();
		ISelectedStatement[] stored = new ISelectedStatement[0];
		if (range.length == 1) {
			XTextRangeExt4Rmt textRangeExt = (XTextRangeExt4Rmt)UnoRuntime.queryInterface(XTextRangeExt4Rmt.class,range[0]);
			if (textRangeExt != null) {
				String[] statements = textRangeExt.getStatementIDs();
				if (statements!=null && statements.length>0) {
					stored = new SelectedStatement[statements.length];
					if (statements.length == 1) {
						String statementID = statements[0];
						String StatementT=this.getStatementPlainText(statementID);
						String selText = range[0].getString();
						stored[0] = new SelectedStatement();
						if(selText.indexOf(StatementT)!=-1)
							stored[0].setSelectType((short) 1);
						else
							stored[0].setSelectType((short) 2);
						stored[0].setStatementID(statements[0]);
					} else {
						for (int j = 0; j < statements.length; j++) {
							stored[j] = new SelectedStatement();
							stored[j].setSelectType((short) 1);
							stored[j].setStatementID(statements[j]);
						}
					}
					ISelectedPlainText sli= new SelectedPlainText();
					sli.setPlainText(range[0].getString());
					sli.setSelectedStatements(stored);
					retVal.add(sli);
				}
			}
		} else {
			for (int i = 0; i < range.length; i++) {
				XTextRangeExt4Rmt textRangeExt = (XTextRangeExt4Rmt) UnoRuntime.queryInterface(
						XTextRangeExt4Rmt.class, range[i]);
				if (textRangeExt != null) {
					String[] statements = textRangeExt.getStatementIDs();
					if (statements!=null&&statements.length>0) {
						stored = new SelectedStatement[statements.length];
						for (int j = 0; j < statements.length; j++) {
							String StatementT=this.getStatementPlainText(statements[j]);
							String selText = range[i].getString();
							stored[j] = new SelectedStatement();
							if(selText.indexOf(StatementT)!=-1)
								stored[j].setSelectType((short) 1);
							else
								stored[j].setSelectType((short) 2);
							stored[j].setStatementID(statements[j]);
						}
						ISelectedPlainText sli= new SelectedPlainText();
						sli.setPlainText(range[i].getString());
						sli.setSelectedStatements(stored);
						retVal.add(sli);
					}
				}
			}
		}
		// stored holds the statements of the last range that had any, so a selection touching no
		// statement returns an empty array, never null.
		if (range.length == 0||stored.length==0){
			retVal= Collections.EMPTY_LIST;
		} else {
			SelectedPlainText[] temp = new SelectedPlainText[retVal.size()];
			retVal.toArray(temp);
			return temp;
		}
		return new SelectedPlainText[0];
	}

	
	/**
	 * A graphic object selection is reported as IMAGE_SUPPORT, everything else as TEXT_SUPPORT.
	 */
	public String getSelectionType() {
		// "TEXT_SUPPORT", "IMAGE_SUPPORT"
		
		Object selected = getXSelectionSupplier().getSelection();
		XServiceInfo service = (XServiceInfo)UnoRuntime.queryInterface(XServiceInfo.class,selected);
		if(service.supportsService("com.sun.star.text.TextGraphicObject"))
			return "IMAGE_SUPPORT";
		return "TEXT_SUPPORT";
	}
	
	/**
	 * Copies the office's structs into model objects. A single entry with no statements is treated
	 * as no selection and gives an empty array.
	 */
	public ISelectedRichText[] getSelectedRichTexts() {
		SelectedRichText[] richTextList = this.mxDoc.getSelectedRichTexts();
		if(richTextList.length==1 && richTextList[0].statements.length==0) {
			return new ISelectedRichText[0];
		}
		ISelectedRichText[] isList = new ISelectedRichText[richTextList.length];		
		for(int i=0;i<richTextList.length;i++) {
			isList[i] = new com.ibm.sodc2rmt.model.impl.SelectedRichText();
			isList[i].setRichText(richTextList[i].richText);
			ISelectedStatement[] stList = new ISelectedStatement[richTextList[i].statements.length];
			for(int j=0;j<stList.length;j++) {
				stList[j] = new SelectedStatement();
				stList[j].setSelectType(richTextList[i].statements[j].selectionType);
				stList[j].setStatementID(richTextList[i].statements[j].statementID);
			}
			isList[i].setSelectedStatements(stList);
		}
		return isList;
	}
	
	/**
	 * Reads CharColor through a model cursor placed on the view cursor's range, so the view cursor
	 * is not changed; the value is parsed from its string form. Null on a UNO error or a
	 * non-numeric value.
	 */
	public Color getCurrentCharColor() {
		
		XText xtext = this.getXText();
		XTextViewCursor viewCursor = getXTextViewCursorSupplier()
				.getViewCursor();
		XTextRange oldRange = (XTextRange) UnoRuntime.queryInterface(
				XTextRange.class, viewCursor);
			if(Debug.DEBUG)
			System.out.println("old range content: "+oldRange.getString());
		XTextCursor oldTextCursor = xtext.createTextCursor();
		
		oldTextCursor.gotoRange(oldRange, false);
        
        if(Debug.DEBUG)
		System.out.println("oldTextCursor content: "+oldTextCursor.getString());
		
		XPropertySet res =(XPropertySet)UnoRuntime.queryInterface(XPropertySet.class,oldTextCursor);
		try {
			Color c = longToColor(Long.valueOf(res.getPropertyValue("CharColor")
					.toString()).longValue());
			if(Debug.DEBUG)
			System.out.print(c.toString());
			return c;

		} catch (com.sun.star.uno.Exception e) {
			return null;
		} catch (NumberFormatException e){
			return null;
		}
		
	}

	/**
	 * Negative values give black. Others are split into bytes, red taken from bit 16 upward:
	 * 0x336699 gives red 51, green 102, blue 153.
	 */
	protected Color longToColor(long colorLong1) {
		if (colorLong1 < 0)
			return new Color(null, 0, 0, 0);
		return new Color(null, (int) (colorLong1 >> 16),
				(int) (colorLong1 >> 8 & 0xFF), (int) (colorLong1 & 0xFF));
	}

	protected XExtendedToolkit getXExtendedToolkit() {
		XExtendedToolkit retVal = (XExtendedToolkit) UnoRuntime.queryInterface(
				XExtendedToolkit.class, this.frame.getXToolkit());
		return retVal;
	}
	
	/**
	 * 
	 * @param enabled
	 */
	public void setDragSourceEnable(boolean enabled) {
		this.mxDoc.setDragSourceEnabled(enabled);
	}

	/**
	 * True when any option differs from the previous call or the cursor's statement ID or offset
	 * has changed. Every call records the current options and position, so the comparison is
	 * always with the call before.
	 */
	private boolean isSearchOptionChanged(boolean p_forwardSearch, boolean p_wholeWord, boolean p_matchCase) {
		boolean result = p_forwardSearch!=this.prevForwardSearch || p_wholeWord!=this.prevWholeWord ||
				p_matchCase != this.prevMatchCase ? true : false;
		String[] p_ids = new String[1];
		short[] p_offsets= new short[1];
		mxDoc.getCurrentCursorPos(p_ids, p_offsets);
		if(this.prevPosition==null)
			this.prevPosition = new StatementPosition();
		result =result|| !p_ids[0].equals(this.prevPosition.getId())||p_offsets[0]!=this.prevPosition.getOffset();
		// all data changed (option info, position info) now the current state is up to date.
		this.prevForwardSearch = p_forwardSearch;
		this.prevWholeWord = p_wholeWord;
		this.prevMatchCase = p_matchCase;
		this.prevPosition.setStatementId(p_ids[0]);
		this.prevPosition.setOffset(p_offsets[0]);
		return result;
	}

	/**
	 * With allElements, every hit is selected and the hit count returned. Otherwise the search
	 * starts from the view cursor's end going forward or its start going backward; a hit is
	 * selected and gives 1. A miss gives 0 and sets toBeginOrEnd, after which calls return 0
	 * without searching until the options or cursor position change. A failed descriptor property
	 * sets -1, which a later count or hit may overwrite.
	 */
	public int find(String findWord, boolean forwardSearch, boolean allElements, boolean wholeWord, boolean matchCase) {
		int result = 0;
		XSearchable searchable = (XSearchable)UnoRuntime.queryInterface(XSearchable.class,this.getXTextDocument());
		//create a search descriptor;
		XSearchDescriptor searchDescriptor = searchable.createSearchDescriptor();
		searchDescriptor.setSearchString(findWord);
		
		try{
			searchDescriptor.setPropertyValue("SearchBackwards",new Boolean(!forwardSearch));
			searchDescriptor.setPropertyValue("SearchWords",new Boolean(wholeWord));
			searchDescriptor.setPropertyValue("SearchCaseSensitive",new Boolean(matchCase));
		} catch (UnknownPropertyException e) {
			e.printStackTrace();
			result = -1;
		} catch (PropertyVetoException e) {
			e.printStackTrace();
			result = -1;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			result = -1;
		} catch (WrappedTargetException e) {
			e.printStackTrace();
			result = -1;
		}
		if(allElements) {
			XIndexAccess indexAccess = searchable.findAll(searchDescriptor);
			if(indexAccess!=null) {
				this.setSelection(indexAccess);
				result = indexAccess.getCount();
			}
		} else {
			// Runs on every single find, so options and position are recorded even when the flag
			// is clear.
			if(this.isSearchOptionChanged(forwardSearch, wholeWord, matchCase)) {
				if(this.toBeginOrEnd) {
					this.toBeginOrEnd =false;
				}
			}
			if(!this.toBeginOrEnd) {
				XTextViewCursor viewCursor = this.getXTextViewCursorSupplier().getViewCursor();
				Object prevPosition = null;
				if(forwardSearch) {
					prevPosition = viewCursor.getEnd();
				} else {
					prevPosition = viewCursor.getStart();
				}
				this.prevFindObj = prevPosition;
				if (prevFindObj != null) {
					this.prevFindObj = searchable.findNext(this.prevFindObj, searchDescriptor);
				}
				if (this.prevFindObj != null) {
					this.setSelection(this.prevFindObj);
					result = 1;
				} else {
					this.toBeginOrEnd = true;
				}
			}
		}		
		return result;
	}

	/**
	 * Reuses the options of the last single find. With allElements, replaceAll gives the count.
	 * Otherwise the search starts at the view cursor's start going forward, or its end going
	 * backward, the opposite edges from find, and one hit is overwritten for a count of 1. The
	 * count is stored for firePostReplaceChange, which groups the resulting events.
	 */
	public int replace(String findWord, String replaceWord, boolean allElements) {
		int replaced = 0;
		XReplaceable replaceable = (XReplaceable) UnoRuntime.queryInterface(XReplaceable.class,mxDoc);
		XReplaceDescriptor descriptor =(XReplaceDescriptor)replaceable.createReplaceDescriptor();
		descriptor.setSearchString(findWord);
		descriptor.setReplaceString(replaceWord);
		try{
			descriptor.setPropertyValue("SearchBackwards",new Boolean(!this.prevForwardSearch));
			descriptor.setPropertyValue("SearchWords",new Boolean(this.prevWholeWord));
			descriptor.setPropertyValue("SearchCaseSensitive",new Boolean(this.prevMatchCase));
		} catch (UnknownPropertyException e) {
			e.printStackTrace();
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (WrappedTargetException e) {
			e.printStackTrace();
		}		
		if(allElements) {
			replaced = replaceable.replaceAll(descriptor);
		} else {
			XTextViewCursor viewCursor = this.getXTextViewCursorSupplier().getViewCursor();
			Object obj = null;
			if(this.prevForwardSearch) {
				obj = viewCursor.getStart();
			} else {
				obj = viewCursor.getEnd();
			}
			this.prevFindObj = obj;
			if (prevFindObj != null) {
				this.prevFindObj = replaceable.findNext(prevFindObj, descriptor);	
			}
			if (prevFindObj != null) {
				XTextRange textRange = (XTextRange)UnoRuntime.queryInterface(XTextRange.class,prevFindObj);
				textRange.setString(replaceWord);
				replaced = 1;
			}
		}
		this.replaceCount = replaced;
		return  replaced;
	}

	/**
	 * @see com.ibm.sodc2rmt.viewer.IDocumentHandler#processEvent(java.lang.Object)
	 */
	public void processEvent(final Object obj) {
		// Runs on the SWT display thread via asyncExec. obj must be a ContentChangeEvent; its
		// change type's integer value picks the handler, and values not listed are ignored.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				ContentChangeEvent event = (ContentChangeEvent)obj;
				switch (event.ChangeType.getValue()) {
				case 2:
					fireDeleteContentChange(event);
					break;
				case 1:
					firePostInsertChange(event);
					break;
				case 6:
					firePostPasteChange(event);
					break;
				case 4:
					firePostCutChange(event);
					break;
				case 5:
					firePostCopyChange(event);
					break;
				case 3:
					firePostReplaceChange(event);
					break;
				case 8:
					firePostKeyReturnChange(event);
					break;
				case 9:
					firePostShiftKeyChange(event);
					break;
				case 10:
					firePostSelectSectionChange(event);
					break;
				case 7:
					firePostImageResize(event);
					break;
				}
			}
		});
	}

	/**
	 * The table is made one row larger than asked and inserted at the start of the text;
	 * manipulateTable then removes the first row, leaving rows by columns. Returns false if a UNO
	 * call fails.
	 */
	public boolean createTableForExcEditor(int rows, int columns) {
		XMultiServiceFactory mfactory = this.getXMultiServiceFactory();
		XText xText = this.getXText();
		try {
			this.excEditorTable = (XTextTable)UnoRuntime.queryInterface(XTextTable.class,mfactory.createInstance("com.sun.star.text.TextTable"));
			this.excEditorTable.initialize(rows+1, columns);
			xText.insertTextContent(xText.getStart(), this.excEditorTable, false);
			this.manipulateTable(this.excEditorTable);
			return true;
		} catch (com.sun.star.uno.Exception e) { 
			e.printStackTrace(System.out);
		}
		return false;
	}

	/**
	 * The same default BorderLine is set on all six table borders, each marked valid, and then row
	 * 0 is removed.
	 */
	protected void manipulateTable(XTextTable tTable ) 
    throws com.sun.star.uno.Exception 
{ 
    XPropertySet oTProps = null; 
    // Get the properties of the table.
    XServiceInfo oService = (XServiceInfo) UnoRuntime.queryInterface( 
            XServiceInfo.class, 
            tTable ); 
     
    if ( oService.supportsService( "com.sun.star.text.TextTable" )) 
    { 
        oTProps = (XPropertySet) UnoRuntime.queryInterface( 
                XPropertySet.class, 
                tTable ); 
    }
    // Add a border to the table. 
    BorderLine aBorder = new BorderLine();
    TableBorder aTableBorder = new TableBorder();
    
    aTableBorder.BottomLine = aBorder;
    aTableBorder.TopLine = aBorder;
    aTableBorder.RightLine = aBorder;
    aTableBorder.LeftLine = aBorder;
    aTableBorder.HorizontalLine = aBorder;
    aTableBorder.VerticalLine = aBorder;
    aTableBorder.IsBottomLineValid = true;
    aTableBorder.IsTopLineValid = true;
    aTableBorder.IsRightLineValid = true;
    aTableBorder.IsLeftLineValid = true;
    aTableBorder.IsHorizontalLineValid = true;
    aTableBorder.IsVerticalLineValid = true;

    oTProps.setPropertyValue("TableBorder", aTableBorder);     
    
    tTable.getRows().removeByIndex(0, 1);
}

	/**
	 * Needs the table from createTableForExcEditor; the cell's whole text is replaced by value.
	 */
	public void insertResultIntoCell(String cellName, String value) {
		XText xt = (XText)UnoRuntime.queryInterface(XText.class,this.excEditorTable.getCellByName(cellName));
		xt.setString(value);
	}

	/**
	 * Empties the cell, then inserts an image anchored as a character at a new cursor in the cell,
	 * with the URL built as in insertImage; each failing step is printed and later steps still
	 * run.
	 */
	public void insertImageIntoCell(String cellName, String filepath) {
		XText xt = (XText)UnoRuntime.queryInterface(XText.class,this.excEditorTable.getCellByName(cellName));
		xt.setString("");
		XTextCursor xTextCursor = xt.createTextCursor();

		Object xInterface = null;
		XTextContent imageContent = null;
		XMultiServiceFactory servicefac = this.getXMultiServiceFactory();
		try {
			xInterface = servicefac.createInstance("com.sun.star.text.GraphicObject");
		} catch (com.sun.star.uno.Exception e) {
			System.out.println("Could not create instance");
		}
		
		imageContent = (XTextContent) UnoRuntime.queryInterface(XTextContent.class, xInterface);
		XPropertySet oObjProps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
				xInterface);
		try {
			File imageFile = new File(filepath);
			StringBuffer fileName = new StringBuffer("file:///");
			fileName.append(imageFile.getCanonicalPath().replace('\\', '/'));
			oObjProps.setPropertyValue("AnchorType", TextContentAnchorType.AS_CHARACTER);
			oObjProps.setPropertyValue("GraphicURL", fileName.toString());
		} catch (com.sun.star.uno.Exception e) {
			System.out.println("Couldn't set property 'GraphicURL'");
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			xt.insertTextContent(xTextCursor, imageContent, true);
		} catch (com.sun.star.uno.Exception e) {
			System.out.println("Could not insert Content");
			e.printStackTrace();
		}
	}

	/**
	 * Creates a section named by the metadata UID at a new cursor in the cell, then a model
	 * statement for it; bullet image and indent level are set unless a document is loading.
	 * Afterwards every top-level element of the cell text that does not support the text section
	 * service is removed. Returns null when the insertion fails.
	 */
	public ISODCStatement insertStatementIntoCell(String cellName, IMetaData metaData) {
		String prevStatementUid = metaData.getUID();
		int statementList = metaData.getType();
		int indentLevel = metaData.getIndentLevel();
		ISODCStatement odcStatement = null;
		XText xt = (XText)UnoRuntime.queryInterface(XText.class,this.excEditorTable.getCellByName(cellName));
		XTextCursor xTextCursor = xt.createTextCursor();
		XNamed textSectionNamed =null;
		//get servicefactory
		try {
			XMultiServiceFactory serviceFactory = this.getXMultiServiceFactory();
			//create instance
			textSectionNamed = (XNamed) UnoRuntime.queryInterface(XNamed.class,
					serviceFactory.createInstance("com.sun.star.text.TextSection"));
		} catch (com.sun.star.uno.Exception e) {
			e.printStackTrace();
		}
		textSectionNamed.setName(prevStatementUid);

		XTextContent xTextContent = (XTextContent) UnoRuntime.queryInterface(XTextContent.class,
				textSectionNamed);

		// insert section
		try {
			xt.insertTextContent(xTextCursor, xTextContent, false);
			odcStatement = createStatement(prevStatementUid,null);
			odcStatement.setMetaData(metaData);
			if(!isDocumentLoading) {
				DocumentHandler.this.setRmtBulletType(statementList,xTextContent);
				XPropertySet ps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
						xTextContent.getAnchor());	
				ps.setPropertyValue("NumberingLevel", new Short((short) indentLevel));
			}
		} catch (com.sun.star.uno.Exception e) {
			e.printStackTrace();
		}

		try {
			XEnumerationAccess access = (XEnumerationAccess) UnoRuntime.queryInterface(
					XEnumerationAccess.class, xt);
			XEnumeration enumration = access.createEnumeration();
			while (enumration.hasMoreElements()) {
				Object textSection = enumration.nextElement();
				XServiceInfo xser = (XServiceInfo) UnoRuntime.queryInterface(XServiceInfo.class,textSection);
				if (!xser.supportsService("com.sun.star.text.TextSection")) {
					xt.removeTextContent((XTextContent) UnoRuntime.queryInterface(
							XTextContent.class, textSection));
				}
			}
		} catch (com.sun.star.uno.Exception e) {
			e.printStackTrace(System.out);
		}
		return odcStatement;		
	}

	/**
	 * The paths are kept for setRmtBulletType(int, XTextContent), which picks one by bullet type,
	 * and are also passed to the document, whose result is returned.
	 */
	public boolean setStatementTypeImages(String[] barImagePaths) {
		this.statementTypeImages= barImagePaths;
		return this.mxDoc.setRmtBullets(this.statementTypeImages);
	}

	/**
	 * Built on the first call from a fresh NumberingRules, with NumberingType set to none on
	 * levels 0 to 9; the cached object is returned on later calls, even if building failed part
	 * way.
	 */
	private XIndexAccess getXNoNumRules(){
		if(this.xNoNumRules!=null)return this.xNoNumRules; 
		XMultiServiceFactory serviceFactory;
		try {
			serviceFactory = this.getXMultiServiceFactory();
			this.xNoNumRules = (XIndexAccess)UnoRuntime.queryInterface(XIndexAccess.class,serviceFactory.createInstance("com.sun.star.text.NumberingRules"));
			XIndexReplace indReplace = (XIndexReplace)UnoRuntime.queryInterface(XIndexReplace.class,this.xNoNumRules);
			for(int i=0; i<10; i++) {
				PropertyValue[] props = (PropertyValue[])this.xNoNumRules.getByIndex(i);
				
				//Modify the NumberingType property
				for(int y=0; y< props.length; y++) {

					if(props[y].Name.equals("NumberingType")) {
						props[y].Value = new Short ((short) NumberingType.NUMBER_NONE);
						break;
					}	
				}
				indReplace.replaceByIndex(i,props);
			}
		} catch (com.sun.star.uno.Exception e) {			
			e.printStackTrace();
		}
		return this.xNoNumRules;
	}
	/**
	 * 
	 * @param xContent
	 * @return
	 */
	protected boolean setRmtBulletInvisible(XTextContent xContent) {
		// Assigns the shared no-numbering rules to the content's anchor; errors are printed and
		// true is returned regardless.
		XIndexAccess numRules = this.getXNoNumRules();
		XPropertySet ps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
				xContent.getAnchor());
		try {
			ps.setPropertyValue("NumberingRules",numRules);
		} catch (UnknownPropertyException e3) {
			e3.printStackTrace();
		} catch (PropertyVetoException e3) {
			e3.printStackTrace();
		} catch (IllegalArgumentException e3) {
			e3.printStackTrace();
		} catch (WrappedTargetException e3) {
			e3.printStackTrace();
		}
		return true;
	}
	/**
	 * @param bulletType
	 * @param statementXContent
	 * @return
	 */
	public boolean setRmtBulletType(int bulletType, XTextContent statementXContent) {
		// Builds fresh rules on each call: levels 0 to 9 get the bitmap type, then the image path
		// at index bulletType of statementTypeImages and a fixed graphic size, and the rules are
		// set on the content's anchor. setStatementTypeImages must have run and bulletType must
		// index its array, since array errors are not caught here. Returns false only on a UNO
		// error.
		XIndexAccess rules = null;		
		try {
			XMultiServiceFactory serviceFactory = this.getXMultiServiceFactory();
			rules =(XIndexAccess)UnoRuntime.queryInterface(XIndexAccess.class,serviceFactory.createInstance("com.sun.star.text.NumberingRules"));
			XIndexReplace indReplace = (XIndexReplace)UnoRuntime.queryInterface(XIndexReplace.class,rules);
			for(int i=0; i<10; i++) {
				PropertyValue[] props = (PropertyValue[])rules.getByIndex(i);
				
				//Modify the NumberingType property
				for(int y=0; y< props.length; y++) {

					if(props[y].Name.equals("NumberingType")) {
						props[y].Value = new Short ((short) NumberingType.BITMAP);
						break;
					}	
				}
				indReplace.replaceByIndex(i,props);
			}
			for (int i = 0; i < 10; i++) {
				PropertyValue[] props = (PropertyValue[]) rules.getByIndex(i);

				// Modify the GraphicURL property

				for (int y = 0; y < props.length; y++) {

					if (props[y].Name.equals("GraphicURL")) {

						props[y].Value = this.statementTypeImages[bulletType];
					}
					if (props[y].Name.equals("GraphicSize")) {

						props[y].Value = new Size(423,423);
					}
				}
				indReplace.replaceByIndex(i, props);
			}
			XPropertySet ps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
					statementXContent.getAnchor());

			// Finally, change the numbering type
			
			ps.setPropertyValue("NumberingRules", rules);
		} catch (com.sun.star.uno.Exception e) {			
			e.printStackTrace();
			return false;
		}
		
		return true;

	}
	
	/**
	 * Does nothing without a table; the field is cleared even when the removal fails.
	 */
	public void removeTableFromExcEditor() {
		if(this.excEditorTable!=null) {
			XText xText = this.getXText();
			try {
				xText.removeTextContent(this.excEditorTable);
			} catch (NoSuchElementException e) {
				e.printStackTrace();
			}
			this.excEditorTable=null;
		}
	}

	/**
	 * Moves the column separator at index from to position to, narrowed to short. Example: from 0
	 * and to 3000 put the first separator at 3000. An index out of range is not caught here.
	 */
	public void setTableColumnWidth(int from, int to) {
		XPropertySet ps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
				this.excEditorTable);
		try {
			TableColumnSeparator[] result = (TableColumnSeparator[])ps.getPropertyValue("TableColumnSeparators");
			result[from].Position=(new Integer(to)).shortValue();
			ps.setPropertyValue("TableColumnSeparators",result);
		} catch (UnknownPropertyException e) {
			e.printStackTrace();
		} catch (WrappedTargetException e) {
			e.printStackTrace();
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collapses the view cursor at the text start, then stretches it to the end, so the selection
	 * is visible.
	 */
	public void selectAll() {
		XTextViewCursor viewCursor = this.getXTextViewCursorSupplier().getViewCursor();
		viewCursor.gotoRange(this.getXText().getStart(),false);
		viewCursor.gotoRange(this.getXText().getEnd(),true);
	}

	/**
	 * Both callbacks run synchronously and return whether a listener consumed the key.
	 */
	public void addSODCKeyListener() {
		this.xKeyListener = new XKeyListener4RMT() {
			public boolean keyPressed(final com.sun.star.awt.KeyEvent keyEvent) {
				return DocumentHandler.this.handleKeyPressed(keyEvent);
			}
			public boolean keyReleased(final com.sun.star.awt.KeyEvent keyEvent) {
				return handleKeyReleased(keyEvent);
			}
			public void disposing(EventObject eventObject) {
			}
		};
			DocumentHandler.this.mxDoc.addRMTKeyListener(this.xKeyListener);
	}

	public void addKeyListener(ISODCKeyListener li) {
		this.keyListeners.add(li);
	}

	public void removeKeyListener(ISODCKeyListener li) {
		this.keyListeners.remove(li);
	}

	public void addStatusChangeListener(ISODCStatusChangeListener li) {
		if (li == null) {
			return;
		}
		this.statusListeners.add(li);
	}

	public void removeStatusChangeListener(ISODCStatusChangeListener li) {
		if (li == null) {
			return;
		}
		this.statusListeners.remove(li);
	}

	/**
	 * An empty statement ID from the document is replaced by oldStatementID.
	 */
	public IStatementPosition getCursorPosition() {
		String[] ids = new String[1];
		short[] offsets= new short[1];
		this.mxDoc.getCurrentCursorPos(ids, offsets);
		if(ids[0].equals(""))
			ids[0]=this.oldStatementID;
		return new StatementPosition(offsets[0],ids[0]);
	}

	public void enableRMTEditorEvent(boolean enabled) {
		this.mxDoc.enableRMTEditorEvent(enabled);		
	}

	public boolean setRmtBulletType(int bulletType, int indentLevel) {
		return this.mxDoc.setRmtBulletType(bulletType,indentLevel);
	}

	public boolean isDragSourceEnabled() {
		return this.mxDoc.isDragSourceEnabled();
	}

    /**
     * Unregisters each UNO listener that was added and drops the document and cached interfaces.
     * Afterwards, methods reading mxDoc directly meet a null field; only getXTextDocument rebuilds
     * it.
     */
    public void dispose() {
    	if(this.xContentChangeListener!=null) {
    		this.mxDoc.removeContentChangeListener(this.xContentChangeListener);
    		this.xContentChangeListener = null;
    	}
    	if(this.xRmtStatusListener!=null) {
    		this.mxDoc.removeRmtStatusListener(this.xRmtStatusListener);
    		this.xRmtStatusListener = null;
    	}
    	if(this.xDropTargetListener!=null) {
    		this.mxDoc.removeRMTDropListener(this.xDropTargetListener);
    		this.xDropTargetListener=null;
    	}
    	if(this.xDragSourceListener!=null) {
    		this.mxDoc.removeRMTDragSourceListener(this.xDragSourceListener);
    		this.xDragSourceListener=null;
    	}
    	if(this.xKeyListener!=null) {
    		this.mxDoc.removeRMTKeyListener(this.xKeyListener);
    		this.xKeyListener = null;
    	}
    	this.mxDoc=null;
        this.oldStatementID = null;	
        this.manager= null;
        this.multiServiceFactory=null;
        this.xSelectionSupplier=null;
        this.xTextSectionsSupplier=null;
        this.xTextViewCursorSupplier=null;
    }

    /**
     * Ends loading in the document before clearing the flag, while documentStartLoading sets the
     * flag after starting; in between, new statements get no bullet or indent level.
     */
    public void documentEndLoading() {
    	this.mxDoc.documentEndLoading();
    	this.isDocumentLoading = false;
    }

    public void documentStartLoading() {
    	this.mxDoc.documentStartLoading();
    	this.isDocumentLoading = true;
    }

	/**
	 * Listeners are asked in order until one returns true, and the rest are skipped; the result
	 * tells whether any consumed the key. Example: with three listeners, if the second returns
	 * true the third is not called. The static curKeyEvent gets the same code, character and
	 * modifiers for removeStatement.
	 */
	private boolean handleKeyPressed(final com.sun.star.awt.KeyEvent event) {
		if(Debug.DEBUG && Debug.DEBUG_KEY) {
			Debug.println("KEY PRESSED!");
			Debug.println("Key Code: " + event.KeyCode);
			Debug.println("Key Char: " + event.KeyChar);
			Debug.println("Key Modifier: " + event.Modifiers);
			Debug.println();
		}
		// A key pressed means no drag goes on, so a drag that ended without a drop no longer marks
		// the next delete as a move.
		this.isDND = false;
		com.ibm.sodc2rmt.event.KeyEvent e = new com.ibm.sodc2rmt.event.KeyEvent(this.viewer.getSODCDocument());
		DocumentHandler.curKeyEvent.keyChar = e.keyChar = event.KeyChar;
		DocumentHandler.curKeyEvent.keyCode = e.keyCode = event.KeyCode;
		DocumentHandler.curKeyEvent.modifiers = e.modifiers = event.Modifiers;
		boolean result = false;
		for (int i = 0; i < keyListeners.size(); i++) {
			if(!result) {
				result |= ((ISODCKeyListener) keyListeners.get(i)).keyPressed(e);
			}
		}
		return result;
	}

	/**
	 * Unlike key presses, releases copy no modifiers and leave curKeyEvent and isDND alone;
	 * otherwise the same first-consumer rule applies.
	 */
	private boolean handleKeyReleased(final com.sun.star.awt.KeyEvent event) {
		if(Debug.DEBUG && Debug.DEBUG_KEY) {
			Debug.println("KEY Release!");
			Debug.println("Key Code: " + event.KeyCode);
			Debug.println("Key Char: " + event.KeyChar);
			Debug.println("Key Modifier: " + event.Modifiers);
			Debug.println();
		}
		com.ibm.sodc2rmt.event.KeyEvent e = new com.ibm.sodc2rmt.event.KeyEvent(this.viewer.getSODCDocument());
		e.keyChar = event.KeyChar;
		e.keyCode = event.KeyCode;
		boolean result = false;
		for (int i = 0; i < keyListeners.size(); i++) {
			if(!result) {
				result |= ((ISODCKeyListener) keyListeners.get(i)).keyReleased(e);
			}
		}
		return result;
	}

	/**
	 * Records the statement under the pointer as targetID, so the last drag-over before a drop
	 * decides a move's destination; listeners are called synchronously.
	 */
	private void handleDragOver(final DropTargetEvent4RMT dte) {
		DropTargetEvent4RMT dropTargetEvent4RMT = dte;
		SODCDropTargetEvent e = new SODCDropTargetEvent(viewer.getSODCDocument());
		e.statementID = (String)dropTargetEvent4RMT.StatementID;
		e.x = dropTargetEvent4RMT.x;
		e.y = dropTargetEvent4RMT.y;
		e.offset = dropTargetEvent4RMT.offset;
		this.targetID = e.statementID;
		for (int i = 0; i < dropTargetListeners.size(); i++) {
			((ISODCDropTargetListener) dropTargetListeners.get(i)).dragOver(e);
		}
	}

	/**
	 * The border is applied before splitting, so it is set on the cell as it was before the split.
	 */
	public void splitCell(String name, short horizontal, boolean vertical, boolean visible) {
		this.setBorderVisible(name, visible);
		this.excEditorTable.splitCell(name, horizontal, vertical);
		
	}
	
	/**
	 * Only visible true changes anything, setting all four borders with an outer width of 10;
	 * false leaves existing borders as they are.
	 */
	public void setBorderVisible(String name, boolean visible) {
		XCell cell = excEditorTable.getCellByName(name);
		XPropertySet ps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
				cell);
		if(visible) {
			BorderLine border = new BorderLine();
			border.OuterLineWidth=10;
			try {
				ps.setPropertyValue("TopBorder",border);
				ps.setPropertyValue("BottomBorder",border);
				ps.setPropertyValue("LeftBorder",border);
				ps.setPropertyValue("RightBorder",border);
			} catch (UnknownPropertyException e) {
				e.printStackTrace();
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (WrappedTargetException e) {
				e.printStackTrace();
			}			
		}
	}

	/**
	 * Bullet type and level are applied at the statement's start; an unknown ID throws
	 * NullPointerException, otherwise true is returned.
	 */
	public boolean setStatementBulletType(String uid, int bulletType, int indentLevel) {
		XTextRange range = this.getXTextRangeByName(uid);
		this.mxDoc.setRmtBulletTypeByRange(bulletType,indentLevel,range.getStart());
		return true;
	}
}
