/*
 * Drives a Writer text document shown in a remote office frame for the RMT viewer, where each
 * statement is a text section named by its id. The class builds, reads, formats and removes those
 * sections. It also turns office callbacks for content changes, formatting status, drag, drop,
 * keys and selection into the module's event objects and hands them to the listener lists it
 * keeps. Content changes are queued on the EventQueueManager and dispatched by processEvent on the
 * SWT display thread; the delete and paste handlers continue in Eclipse jobs. Shared fields carry
 * state between calls: oldStatementID (the statement handled last), isDND with targetID (a drag
 * and its following delete), the replace counters, and charStyle with styleProvider (character
 * format). The constructor fetches the document and switches editor events on, so it must run
 * first; dispose deregisters the office listeners and releases the document, after which the
 * handler cannot be used.
 */
package com.ibm.sodc2rmt.viewer.impl;

import com.ibm.superodc.SuperODCControl;
import com.ibm.superodc.internal.core.OfficeCommand;
import com.ibm.superodc.internal.core.RemoteOfficeFrame;
import com.ibm.superodc.internal.core.SODCServiceConnection;
import com.ibm.productivity.tools.core.internal.core.util.ModalDialogHelper;
import com.ibm.sodc2rmt.Sodc2rmtPlugin;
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
import com.sun.star.awt.FontSlant;
import com.sun.star.awt.Size;
import com.sun.star.awt.XExtendedToolkit;
import com.sun.star.awt.XWindow;
import com.sun.star.beans.Property;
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
import com.sun.star.container.XNameContainer;
import com.sun.star.container.XNamed;
import com.sun.star.frame.XController;
import com.sun.star.frame.XDispatch;
import com.sun.star.frame.XDispatchProvider;
import com.sun.star.frame.XFrame;
import com.sun.star.lang.DisposedException;
import com.sun.star.lang.EventObject;
import com.sun.star.lang.WrappedTargetException;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.lang.XServiceInfo;
import com.sun.star.style.XStyle;
import com.sun.star.style.XStyleFamiliesSupplier;
import com.sun.star.table.BorderLine;
import com.sun.star.table.TableBorder;
import com.sun.star.table.XCell;
import com.sun.star.table.XTableRows;
import com.sun.star.text.ContentChangeEvent;
import com.sun.star.text.DragSourceEvent4RMT;
import com.sun.star.text.DropTargetEvent4RMT;
import com.sun.star.text.SelectedRichText;
import com.sun.star.text.StateChangeEvent;
import com.sun.star.text.StateChangeType;
import com.sun.star.text.TableColumnSeparator;
import com.sun.star.text.TextContentAnchorType;
import com.sun.star.text.XContentChangeListener;
import com.sun.star.text.XDependentTextField;
import com.sun.star.text.XDragSourceListener4RMT;
import com.sun.star.text.XDropTargetListener4RMT;
import com.sun.star.text.XKeyListener4RMT;
import com.sun.star.text.XParagraphCursor;
import com.sun.star.text.XRmtStatusListener;
import com.sun.star.text.XText;
import com.sun.star.text.XTextContent;
import com.sun.star.text.XTextCursor;
import com.sun.star.text.XTextDocument;
import com.sun.star.text.XTextFieldsSupplier;
import com.sun.star.text.XTextGraphicObjectsSupplier;
import com.sun.star.text.XTextRange;
import com.sun.star.text.XTextRangeExt4Rmt;
import com.sun.star.text.XTextSectionsSupplier;
import com.sun.star.text.XTextTable;
import com.sun.star.text.XTextViewCursor;
import com.sun.star.text.XTextViewCursorSupplier;
import com.sun.star.text.XWordCursor;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XInterface;
import com.sun.star.util.URL;
import com.sun.star.util.XRefreshable;
import com.sun.star.util.XReplaceDescriptor;
import com.sun.star.util.XReplaceable;
import com.sun.star.util.XSearchDescriptor;
import com.sun.star.util.XSearchable;
import com.sun.star.util.XURLTransformer;
import com.sun.star.view.XSelectionChangeListener;
import com.sun.star.view.XSelectionSupplier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.Bidi;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.Assert;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * This class is used to provide an API for manipulating the OpenOffice.org
 * writer document displayed in the viewer. The methods in this class are used
 * to interact, monitor, and control the document.
 * 
 * @see com.ibm.sodc2rmt.viewer.IDocumentHandler
 */
public class DocumentHandler implements IDocumentHandler {

	/**
	 * The Writer document behind the frame, set by getXTextDocument while the constructor runs.
	 * Nearly every method calls through it, and dispose sets it to null.
	 */
	private XTextDocument mxDoc = null;

	/**
	 * The remote office frame taken from the viewer's control. It supplies the document and the
	 * current controller used for the selection and the view cursor, and it runs office commands.
	 */
	private RemoteOfficeFrame frame = null;

	private IRMTDocumentViewer viewer = null;

	/**
	 * Receivers of the ContentEvent objects built by the firePost handlers and
	 * fireDeleteContentChange. They are called in the order they were added, and adding null is
	 * ignored.
	 */
	private List contentChangeListenerList = new ArrayList();

	/**
	 * Receivers of the drop and drag-over events built by handleDrop and handleDragOver, called in
	 * the order they were added.
	 */
	private List dropTargetListeners = new ArrayList();

	/**
	 * Receivers of statement selection events, notified through selectionChange by
	 * firePostSelectSectionChange.
	 */
	private List statementListener = new ArrayList();

	/**
	 * Receivers of key presses and releases. handleKeyPressed and handleKeyReleased call them in
	 * order until one of them blocks the key.
	 */
	private List keyListeners = new ArrayList();

	/**
	 * Receivers of the StatusEvent objects that fireStatusChange sends for font name, size, bold,
	 * italic and underline changes.
	 */
	private List statusListeners = new ArrayList();

	/**
	 * Receivers of the SelectionEvent objects built by doSelect whenever the office selection
	 * changes.
	 */
	private List selectionListeners = new ArrayList();

	/**
	 * Model statements found in the selection when the last drag started. handleDragStart rebuilds
	 * the list, and getDragList returns this same list rather than a copy.
	 */
	private List selectedStatements = new ArrayList();

	/**
	 * The last key pressed, copied in by handleKeyPressed. removeStatement reads its keyCode to
	 * pick which neighbour becomes oldStatementID.
	 */
	private KeyEvent curKeyEvent = null;

	/**
	 * ParaAdjust of the "Default Text" paragraph style, as last read by getHebrew and written back
	 * by setHebrew. The constructor calls getHebrew, so the initial 3 is replaced whenever that
	 * read succeeds.
	 */
	private Object defaultParaAdjust = 3;

	/**
	 * Direction of the statement selected last, taken from getDirection(oldStatementID) at the end
	 * of firePostSelectSectionChange.
	 */
	private String direction = "left";

	/**
	 * Id of the statement handled last. The selection, insert, cut, copy, paste, replace and
	 * delete handlers update it, as do createNewStatement, setStatementSelection and
	 * removeStatement. getCursorPosition falls back to it when the cursor lies in no statement,
	 * and getStatementRichTextByCursor and firePostImageResize use it as their statement.
	 */
	private String oldStatementID = null;

	private final boolean DEBUG = false;

	/**
	 * Statement under the pointer at the last drag-over. fireDeleteContentChange puts it into a
	 * move event as the data and then makes it oldStatementID.
	 */
	private String targetID = null;

	/**
	 * Range returned by the last findNext call in find or replace; null when that call found
	 * nothing.
	 */
	private Object prevFindObj = null;

	/**
	 * Character format at the view cursor as read by getCurrentCharstyle, by index: 0 font name, 1
	 * height, 2 bold, 3 italic, 4 underline. setCursorPosition and setStatementRichText send each
	 * slot as its own status event.
	 */
	private Object[] charStyle = new Object[5];

	/**
	 * True until the first createNewStatement call, which clears it and removes the last paragraph
	 * of the body text once.
	 */
	private boolean isFirst = true;

	/**
	 * Flipped by each printPreview call. zoom acts only while it is true.
	 */
	private boolean isPrint = false;

	/**
	 * Set when a single-match find found nothing further. While it stays set and neither the
	 * options nor the cursor position change, find returns without searching.
	 */
	private boolean toBeginOrEnd = false;

	/**
	 * Options of the last find, compared by isSearchOptionChanged and reused by replace, which has
	 * no option parameters of its own.
	 */
	private boolean prevForwardSearch = true;

	private boolean prevWholeWord = false;

	private boolean prevMatchCase = false;

	/**
	 * True between a drag of part of one statement and the delete event it causes.
	 * handleKeyPressed and the delete job clear it, so the flag covers only one delete.
	 */
	private boolean isDND = false;

	/**
	 * Statement id and offset of the cursor at the last single find, compared and overwritten by
	 * isSearchOptionChanged.
	 */
	private IStatementPosition prevPosition = null;

	/**
	 * Result of the last replace call. When it is above 1, firePostReplaceChange collects that
	 * many replace events and sends a single replace-all event.
	 */
	private int replaceCount = 0;

	/**
	 * Replace events counted so far toward replaceCount; set back to 0 when the count is reached.
	 */
	private int replaceEventCount = 0;

	/**
	 * Distinct statement ids of the replace events collected for the pending replace-all event.
	 */
	private List<String> replaceIDList = null;

	/**
	 * Queue that holds office content change events until processEvent handles them. dispose waits
	 * for its thread and drops it.
	 */
	private EventQueueManager manager = null;

	/* Exceptional Editor table */
	private XTextTable excEditorTable = null;

	/**
	 * Bullet image URLs indexed by statement type, stored by setStatementTypeImages and read by
	 * setRmtBulletType(int, XTextContent).
	 */
	private String[] statementTypeImages = null;

	/* true while a temporary placeholder statement is in the document */
	private boolean isTempStatement = false;

	/**
	 * The office listener objects are kept in fields so dispose can deregister the same instances
	 * that were registered.
	 */
	private XContentChangeListener xContentChangeListener = null;

	private XRmtStatusListener xRmtStatusListener = null;
	
	private XDropTargetListener4RMT xDropTargetListener = null;
	
	private XDragSourceListener4RMT xDragSourceListener = null;
	
	private XKeyListener4RMT xKeyListener = null;

	/**
	 * These interfaces are queried lazily from the document or the controller and then cached
	 * until dispose.
	 */
	private XMultiServiceFactory multiServiceFactory = null;

	private XSelectionSupplier xSelectionSupplier = null;

	private XTextSectionsSupplier xTextSectionsSupplier = null;

	private XTextViewCursorSupplier xTextViewCursorSupplier = null;

	/**
	 * Numbering rules built once by getXNoNumRules and shared by every setRmtBulletInvisible call.
	 */
	private XIndexAccess xNoNumRules = null;
	
	/**
	 * Latest state per character attribute, keyed CharFontName, CharHeight, CharBold, CharItalic
	 * and CharUnderline.
	 */
	private Map styleProvider = new HashMap();
	
	/**
	 * True between documentStartLoading and documentEndLoading. While it is set,
	 * createNewStatement and insertStatementIntoCell skip bullet and format setup, and
	 * setStatementRichText sends no status events.
	 */
	private boolean isDocumentLoading = false;
	
	/**
	 * Constructor
	 * 
	 * @param viewer
	 *            The RMT document viewer, which provides document context.
	 */
	public DocumentHandler(IRMTDocumentViewer viewer) {
		this.viewer = viewer;
		// The frame must be known before getXTextDocument runs, because that method asks the frame
		// for the document.
		frame = viewer.getODCControl().getOfficeFrame();
		manager = new EventQueueManager(this);
		// Sets mxDoc and switches editor events on. The setRmtStart call on the next line needs
		// mxDoc, so these two steps must stay in this order.
		getXTextDocument();
		mxDoc.setRmtStart(true);
		
		// curKeyEvent must exist before any key press or removeStatement call, since
		// removeStatement reads its keyCode.
		curKeyEvent = new KeyEvent(this);
		
		replaceIDList = new ArrayList<String>();
		
		// Reads the current "Default Text" ParaAdjust so that later setHebrew calls write back a
		// value taken from the document.
		getHebrew();
	}
	
	/**
	 * Document factory, queried once. It creates the sections, graphics, tables, numbering rules
	 * and user field objects made in this class.
	 */
	private XMultiServiceFactory getXMultiServiceFactory() {
		if (multiServiceFactory == null) {
			multiServiceFactory = (XMultiServiceFactory) UnoRuntime.queryInterface(XMultiServiceFactory.class, mxDoc);
		}
		
		return multiServiceFactory;
	}
	
	/**
	 * Selection supplier of the controller that was current at the first call. Later calls reuse
	 * it without asking the frame again.
	 */
	private synchronized XSelectionSupplier getXSelectionSupplier() {		
		if (xSelectionSupplier == null) {
			xSelectionSupplier = (XSelectionSupplier) UnoRuntime.queryInterface(XSelectionSupplier.class, getXController());
		}
		
		return xSelectionSupplier;
	}
	
	/**
	 * Supplier of the document's text sections, the container in which statements are looked up by
	 * id.
	 */
	private XTextSectionsSupplier getXTextSectionSupplier() {
		if (xTextSectionsSupplier == null) {
			xTextSectionsSupplier = (XTextSectionsSupplier) UnoRuntime.queryInterface(XTextSectionsSupplier.class, mxDoc);
		}
		
		return xTextSectionsSupplier;
	}
	
	/**
	 * View cursor supplier of the controller that was current at the first call, reused afterward.
	 */
	private XTextViewCursorSupplier getXTextViewCursorSupplier() {
		if (xTextViewCursorSupplier == null) {
			xTextViewCursorSupplier = (XTextViewCursorSupplier) UnoRuntime.queryInterface(XTextViewCursorSupplier.class, getXController());
		}
		
		return xTextViewCursorSupplier;
	}
	
	/**
	 * Not cached: each call asks the frame for its current controller.
	 */
	private XController getXController() {
		
		return frame.getCurrentFrame().getController();
	}
	
	/**
	 * Add a Drag action listener to the document.
	 */
	public void addDragListener() {		
		// The listener is kept in xDragSourceListener so dispose can deregister it; each drag
		// start goes to handleDragStart.
		xDragSourceListener = new XDragSourceListener4RMT() {
			
			public void dragStart(DragSourceEvent4RMT dragEvent) {				
				handleDragStart(dragEvent);
			}
			
			public void disposing(com.sun.star.lang.EventObject eventObject) {
			}
		};
		
		mxDoc.addRMTDragSourceListener(xDragSourceListener);
	}
	
	/**
	 * Dragging is allowed only when exactly one statement is partly selected (select type 2). That
	 * case also sets isDND, which the next delete event reads to report a move to targetID; any
	 * other drag clears it. A whole statement, several statements or no statement disable the
	 * drag. The statements are looked up in the model and kept for getDragList.
	 */
	private void handleDragStart(DragSourceEvent4RMT event) {
		// Results of the previous drag are dropped first, so a refused drag leaves no stale list
		// and no move flag.
		selectedStatements.clear();
		isDND = false;
		ISelectedStatement[] statements = getSelectedStatements();
		if (statements.length > 0) {
			for (int i = 0; i < statements.length; i++) {
				// Model statements are collected even when the drag is refused, so getDragList
				// reflects the latest drag start either way.
				ISODCStatement tmp = this.getViewer().getSODCDocument().getStatement(statements[i].getStatementID());
				selectedStatements.add(tmp);
				tmp = null;
			}
			// Example: a selection touching statements A and B gives two entries and the drag is
			// refused; a selection inside A alone gives select type 2 and the drag is allowed. A
			// select type other than 1 or 2 leaves the enable flag as the previous drag start set
			// it.
			if (statements.length > 1) {
				mxDoc.setDragStartEnable(false);
			}  else {
				// select type 1: whole statement, 2: part of the statement
				if (statements[0].getSelectType() == 1) {
						mxDoc.setDragStartEnable(false);
				} else if (statements[0].getSelectType() == 2) {
						mxDoc.setDragStartEnable(true);
						isDND = true;
				}
				
			}
			
			if (Debug.DEBUG)
				if (Debug.DEBUG_DND_DRAG) {
					for (int i = 0; i < statements.length; i++) {
						Debug.println(statements[i].getStatementID());
						Debug.println(statements[i].getSelectType());
					}
				}

		} else {
			// An empty selection, or one lying in no statement, also refuses the drag.
			mxDoc.setDragStartEnable(false);
		}
	}

	/**
	 * @return The list of statements that were selected when the last drag
	 *         started.
	 */
	public List getDragList() {

		return selectedStatements;
	}

	/**
	 * @return An array of the currently selected statements.
	 */
	public ISelectedStatement[] getSelectedStatements() {
		// Each selected range can cover several statements. filterSameStatements merges the
		// per-range lists so a statement appears once even when two ranges touch it.
		ISelectedPlainText[] plainTextStatements = getSelectedPlainTexts();
		List list = filterSameStatements(plainTextStatements);
		ISelectedStatement[] statements = new ISelectedStatement[list.size()];
		list.toArray(statements);
		plainTextStatements = null;
		
		return statements;
	}

	/**
	 * Keeps the first entry seen for each statement id, in first-seen order, along with that
	 * entry's select type. Example: ranges giving [A type 2] and [A type 1, B type 1] produce [A
	 * type 2, B type 1].
	 */
	private List filterSameStatements(ISelectedPlainText[] plainTextStatements) {
		List list = new ArrayList();
		for (int i = 0; i < plainTextStatements.length; i++) {
			ISelectedStatement[] s = plainTextStatements[i]
					.getSelectedStatements();
			// A range without statements adds nothing.
			if (s != null) {
				for (int j = 0; j < s.length; j++) {
					if (!list.contains(s[j])) {
						int len = list.size();
						boolean isEqual = false;

						for (int k = 0; k < len; k++) {
							ISelectedStatement sta = (ISelectedStatement) list
									.get(k);
							if (sta.getStatementID().equals(
									s[j].getStatementID())) {
								isEqual = true;
								continue;
							}
						}

						if (!isEqual) {
							list.add(s[j]);
						}
					}
				}
			}
		}

		return list;
	}

	/**
	 * Add a listener for dealing with drag and drop.
	 * 
	 * @param listener
	 *            The listener being added.
	 */
	public void addDropTargetListener(ISODCDropTargetListener listener) {
		// A null listener is ignored here and in the other add and remove methods that check for
		// it.
		if (listener == null) {
			return;
		}
		dropTargetListeners.add(listener);
	}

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

	/**
	 * Remove an listener that was added through
	 * {@link #addDropTargetListener(ISODCDropTargetListener)}.
	 * 
	 * @param listener
	 *            The listener to be removed.
	 */
	public void removeDropTargetListener(ISODCDropTargetListener listener) {
		if (listener == null) {
			return;
		}
		dropTargetListeners.remove(listener);
	}

	/**
	 * Registers doSelect on the controller's selection supplier; selection listeners are added
	 * through {@link #addSelectionListener(ISODCSelectionChangeListener)}.
	 */
	public void addSODCSelectionListener() {
		// Each call registers a new listener object, and each selection change in the office runs
		// doSelect with the cached supplier.
		getXSelectionSupplier().addSelectionChangeListener(new XSelectionChangeListener() {
			public void selectionChanged(EventObject event) {
				doSelect(getXSelectionSupplier());
			}

			public void disposing(EventObject event) {
			}
		});
	}

	/**
	 * Builds one SelectionEvent per office selection change. A text selection sets type "Text"
	 * and, when it touches statements, a StructuredSelection of the selected plain texts; a
	 * graphic sets type "Graphics" with that word as the selection. In those cases the selection
	 * also becomes the viewer's selection. Outside printing, listeners are notified in every case,
	 * including a selection that is neither, where type and selection keep their initial values.
	 */
	protected void doSelect(XSelectionSupplier xSelectionSupplier) {
		/* if the current action is print, then no selection event fired */
		if (ModalDialogHelper.isPrint) {
			return;
		}


		Object objectSelection = xSelectionSupplier.getSelection();
		XServiceInfo xserviceinfo = (XServiceInfo) UnoRuntime.queryInterface(
				XServiceInfo.class, objectSelection);
		SelectionEvent selEvent = new SelectionEvent(this.viewer.getSODCDocument());
	
		if (xserviceinfo.supportsService("com.sun.star.text.TextRanges")) {			
			selEvent.type = "Text";
			ISelectedPlainText[] selTxts = getSelectedPlainTexts();	
			if (selTxts != null && selTxts.length != 0 ) {
				selEvent.selection = new StructuredSelection(selTxts);
				this.getViewer().setSelection(selEvent.selection);	
			}
			selTxts = null;
		}

		if (xserviceinfo.supportsService("com.sun.star.text.TextGraphicObject")) {
			selEvent.selection = new StructuredSelection("Graphics");
			selEvent.type = "Graphics";
			this.getViewer().setSelection(selEvent.selection);
		}
		
		for (int i = 0; i < selectionListeners.size(); i++) {
			ISODCSelectionChangeListener listener = (ISODCSelectionChangeListener) selectionListeners.get(i);
			listener.selectionChanged(selEvent);
		}
		
		xserviceinfo = null;
		selEvent = null;
	}

	/**
	 * Add an selection change listener. These listeners are fired when the text
	 * is highlighted.
	 * 
	 * @param listener
	 *            The listener being added.
	 */
	public void addSelectionListener(ISODCSelectionChangeListener listener) {
		selectionListeners.add(listener);
	}

	/**
	 * Remove a listener that was added through
	 * {@link #addSelectionListener(ISODCSelectionChangeListener)}.
	 * 
	 * @param listener
	 *            The listener being removed.
	 */
	public void removeSelectionListener(ISODCSelectionChangeListener listener) {
		selectionListeners.remove(listener);
	}

	/**
	 * Add a listener for drop events.
	 */
	public void addSODCDropTargetListener() {
		// Drops are passed to the SWT display thread with asyncExec, so handleDrop runs after the
		// office callback has returned. Drag-over events are handled at once on the calling
		// thread. The listener is kept for dispose.
		xDropTargetListener = new XDropTargetListener4RMT() {
			
			public void drop(DropTargetEvent4RMT dropEvent) {				
				final DropTargetEvent4RMT event = dropEvent;
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {						
						handleDrop(event);
					}					
				});
				
			}
			
			public void dragOver(DropTargetEvent4RMT dragEvent) {								
				handleDragOver(dragEvent);		
			}
			
			public void disposing(com.sun.star.lang.EventObject eventObject) {
			}
		};
		
		mxDoc.addRMTDropListener(xDropTargetListener);
	}

	/**
	 * Turns a drop into an SODCDropTargetEvent whose ratio tells how far down the target statement
	 * the drop landed, measured in document lines. The view cursor goes to the drop offset, then
	 * to the statement's start and end, and getLineNumber is read at each stop; ratio = (drop line
	 * − start line) / (end line − start line). Example: start 10, end 14, drop 12 gives 0.5. The
	 * view cursor is left at the statement's end.
	 */
	private void handleDrop(DropTargetEvent4RMT event) {
		SODCDropTargetEvent evt = new SODCDropTargetEvent(this.viewer.getSODCDocument());
		evt.statementID = event.StatementID;
		evt.x = event.x;
		evt.y = event.y;
		evt.offset = event.offset;
		setCursorPosition(evt.statementID, (short) event.offset);
		int currentCount = mxDoc.getLineNumber();
		setCursorToStatementBegin(evt.statementID);
		int beginCount = mxDoc.getLineNumber();
		setCursorToStatementEnd(evt.statementID);
		int endCount = mxDoc.getLineNumber();
		// A statement on a single line would make the divisor zero, so the ratio is fixed at 0 and
		// isOneLine is set.
		if (endCount == beginCount) {
			evt.ratio = (float) 0;
			evt.isOneLine = true;
		} else {
			evt.ratio = (float) (currentCount - beginCount) / (endCount - beginCount);
		}
		ISODCStatement statement = this.viewer.getSODCDocument().getStatement(evt.statementID);
		String richText= statement.getRichText();
		// A statement whose rich text contains "TABLE", matched case-sensitively, reports ratio 1
		// and isOneLine false, whatever the line counts gave.
		if (richText.contains("TABLE")) {
			evt.ratio = 1.0f;
			evt.isOneLine = false;
		}
		richText = null;
		statement = null;
		for (int i = 0; i < dropTargetListeners.size(); i++) {
			ISODCDropTargetListener listener = (ISODCDropTargetListener) dropTargetListeners.get(i);
			listener.drop(evt);
		}
	}

	/**
	 * Records the statement under the pointer in targetID before the listeners are called; the
	 * delete that ends a move reads it later.
	 */
	private void handleDragOver(DropTargetEvent4RMT event) {
		SODCDropTargetEvent evt = new SODCDropTargetEvent(this.viewer.getSODCDocument());
		evt.statementID = event.StatementID;
		evt.x = event.x;
		evt.y = event.y;
		evt.offset = event.offset;
		targetID = evt.statementID;
		for (int i = 0; i < dropTargetListeners.size(); i++) {
			ISODCDropTargetListener listener = (ISODCDropTargetListener) dropTargetListeners
					.get(i);
			listener.dragOver(evt);
		}
	}

	/**
	 * Moves the view cursor to the end of the section's anchor and returns the collapsed cursor's
	 * start, which createNewStatement uses as an insertion point. Unlike getXTextRangeByName, an
	 * unknown id returns null here and the cursor stays where it was.
	 */
	private XTextRange gotoStatementEnd(String id) {
		XNamed xNamed = getStatementByID(id);
		if (xNamed == null) {
			return null;
		}
		XTextContent xTextContent = (XTextContent) UnoRuntime.queryInterface(
				XTextContent.class, xNamed);
        XTextRange xTextRange = xTextContent.getAnchor();
        
        XTextViewCursor xViewCursor = getXTextViewCursorSupplier().getViewCursor();
        XTextRange tmp = xTextRange.getEnd();
        xViewCursor.gotoRange(tmp, false);
        try {
            UnoRuntime.disopeproxy(xTextContent);
            UnoRuntime.disopeproxy(tmp);
            UnoRuntime.disopeproxy(xTextRange);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        tmp = null;
        xTextRange = null;
        xNamed = null;
        xTextContent = null;    

        XTextRange tmp1 = xViewCursor.getStart();
        xViewCursor = null;
        return tmp1;
	}
	
	private XNameAccess getXNameAccess() {
		return getXTextSectionSupplier().getTextSections();
	}

	/**
	 * Anchor range of the statement's section. An unknown id throws, and the exception passes
	 * through public callers that do not catch it, such as getStatementPlainText,
	 * getStatementRichText, setCursorPosition and setDirection, so callers must know that the id
	 * exists.
	 */
	private XTextRange getXTextRangeByName(String id) {
		// if the id does not exist, throw NullPointerException
		XNamed xNamed = getStatementByID(id);
		
		if (xNamed == null) {
			throw new NullPointerException("The statement does not exist!");
		}
		
		XTextContent xTextContent = (XTextContent) UnoRuntime.queryInterface(
				XTextContent.class, xNamed);
		XTextRange xTextRange = xTextContent.getAnchor();
		try {
            UnoRuntime.disopeproxy(xTextContent);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        xTextContent = null;
        xNamed = null;
        return xTextRange;
	}
	
	/**
	 * Moves the view cursor, collapsed, to the start of the statement and returns its start. An
	 * unknown id throws before the cursor moves.
	 */
	private XTextRange gotoStatementBegin(String id) {
		
		XTextViewCursor xViewCursor = getXTextViewCursorSupplier().getViewCursor();
		XTextRange tmp = getXTextRangeByName(id);
		XTextRange tmp1 = tmp.getStart();
		xViewCursor.gotoRange(tmp1, false);
		try {
            UnoRuntime.disopeproxy(tmp);
            UnoRuntime.disopeproxy(tmp1);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        tmp = null;
        tmp1 = null;
		XTextRange tmp2 = xViewCursor.getStart();
		xViewCursor = null;
		
		return tmp2;
	}
	
	/**
	 * The cursor will be set to the end of the statement referenced by
	 * <code>id</code>
	 * 
	 * @param id
	 *            The id of the statement where the cursor should be placed.
	 */
	public void setCursorToStatementEnd(String id) {
		XTextRange tmp = gotoStatementEnd(id);
		try {
            UnoRuntime.disopeproxy(tmp);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        tmp = null;
	}

	/**
	 * The cursor will be set to the beginning of the statement referenced by
	 * <code>id</code>
	 * 
	 * @param id
	 *            The id of the statement where the cursor should be placed.
	 */
	public void setCursorToStatementBegin(String id) {
		// Unlike setCursorToStatementEnd, an unknown id throws here, because gotoStatementBegin
		// goes through getXTextRangeByName.
		XTextRange tmp = gotoStatementBegin(id);
		try {
            UnoRuntime.disopeproxy(tmp);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        tmp = null;
	}

	/**
	 * Looked up once. The first lookup also enables RMT editor events; later calls return the
	 * cached document and leave that setting alone.
	 */
	protected XTextDocument getXTextDocument() {
		if (mxDoc == null) {
			mxDoc = (XTextDocument) UnoRuntime.queryInterface(XTextDocument.class,
					frame.getXDocument());
			mxDoc.enableRMTEditorEvent(true);
		}
		return mxDoc;
	}

	/**
	 * Looks a statement up by its exact name in the sections container; a missing name prints a
	 * stack trace and returns null. hasStatementbyName, in contrast, compares names ignoring case.
	 */
	protected XNamed getStatementByID(String id) {
		if (Debug.DEBUG)
			if (Debug.DEBUG_STATEMENT) {
				System.out.println("Before "
						+ getXNameAccess().getElementNames().length);
			}
		XNamed xNamed = null;
		try {
			xNamed = (XNamed) UnoRuntime.queryInterface(XNamed.class,
					getXNameAccess().getByName(id));
		} catch (NoSuchElementException e) {
			e.printStackTrace();
		} catch (WrappedTargetException e) {
			e.printStackTrace();
		}
		return xNamed;
	}

	/**
	 * Set the plain text of the statement.
	 * 
	 * @param id
	 *            The ID of the statement being changed.
	 * @param plainText
	 *            The plain text information that will be used.
	 * @see #getStatementPlainText(String)
	 * @see #getStatementRichText(String)
	 */
	public void setStatementPlainText(String id, String plainText) {
		// Editor events are off while the text is set, so this change is not reported back through
		// the content change listener. An unknown id throws before they are switched off.
		XTextRange tmp = getXTextRangeByName(id);
		mxDoc.enableRMTEditorEvent(false);
		tmp.setString(plainText);
		try {
            UnoRuntime.disopeproxy(tmp);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        tmp = null;
        mxDoc.enableRMTEditorEvent(true);
	}

	/**
	 * Returns oldStatementID as it stands. After the last statement is removed, that can be the
	 * name of the temporary placeholder section.
	 */
	public String getPreviousId() {
		return oldStatementID;
	}

	/**
	 * Sets a statement to be either read-only or writable.
	 * 
	 * @param id
	 *            The id of the statement being changed.
	 * @param isReadOnly
	 *            <code>true</code> for read-only, <code>false</code> for
	 *            writable.
	 */
	public void setStatementReadOnly(String id, boolean isReadOnly) {
		// Writes the section's IsProtected property. Failures to set it are printed and otherwise
		// ignored.
		XNamed xNamed = getStatementByID(id);
		XPropertySet xProp = (XPropertySet) UnoRuntime.queryInterface(
				XPropertySet.class, xNamed);
		try {
			xProp.setPropertyValue("IsProtected", new Boolean(isReadOnly));
		} catch (UnknownPropertyException e) {
			e.printStackTrace();
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		} catch (com.sun.star.lang.IllegalArgumentException e) {
			e.printStackTrace();
		} catch (WrappedTargetException e) {
			e.printStackTrace();
		}
		xNamed = null;
		xProp = null;
	}

	/**
	 * Check if a statement is read-only.
	 * 
	 * @param id
	 *            The id of the statement being checked.
	 * @return <code>true</code> for read-only, <code>false</code> for
	 *         writable.
	 */
	public boolean isStatementReadOnly(String id) {
		// Reads IsProtected. When the read fails, the method reports false.
		XNamed xNamed = getStatementByID(id);
		XPropertySet xProp = (XPropertySet) UnoRuntime.queryInterface(
				XPropertySet.class, xNamed);
		Boolean value = Boolean.FALSE;
		try {
			value = (Boolean) xProp.getPropertyValue("IsProtected");
		} catch (UnknownPropertyException e) {
			e.printStackTrace();
		} catch (WrappedTargetException e) {
			e.printStackTrace();
		}

		xNamed = null;
		xProp = null;

		return value.booleanValue() ? true : false;
	}

	/**
	 * Returns what lies between the first TEXT opening tag and the last closing TEXT tag, matched
	 * case-insensitively, or null when there is no opening tag. Example: "<text a=1>hi</TEXT>x"
	 * gives "hi". Without a closing tag, everything after the opening tag is returned.
	 */
	protected String getTextTagContent(String html) {
		String retVal = html;
		String copyHtml = new String(html).toUpperCase();
		int i = copyHtml.indexOf("<TEXT");
		if (i != -1) {
			i = copyHtml.indexOf(">", i);
			retVal = retVal.substring(i + 1);
			copyHtml = new String(retVal).toUpperCase();
			i = copyHtml.lastIndexOf("</TEXT>");
			if (i != -1)
				retVal = retVal.substring(0, i);
		} else {
			retVal = null;
		}

		return retVal;
	}

	/**
	 * Set the rich text of the statement.
	 * 
	 * @param id
	 *            The ID of the statement being changed.
	 * @param richTextContent
	 *            The rich text information that will be used.
	 * @see #getStatementPlainText(String)
	 * @see #getStatementRichText(String)
	 */
	public void setStatementRichText(String id, String richTextContent) {
		// The steps run in a fixed order. Editor events are switched off, the statement's
		// character attributes are reset, the HTML is adjusted and inserted, paragraphs after a
		// table lose their bullets, status listeners get the resulting character style, and events
		// are switched back on. An empty string skips the reset and the status events but is still
		// wrapped and inserted. An unknown id throws before the events are switched off.
		XTextRange tmp2 = getXTextRangeByName(id);
		mxDoc.enableRMTEditorEvent(false);
		StateChangeEvent ste = null;
		if (!richTextContent.equals("")) {
			XTextRange obj = null;
			XPropertySet propSet = null;
			try {
				// A second anchor of the same section is fetched for the attribute reset, so tmp2
				// stays available for the insertion below.
				obj = getXTextRangeByName(id);
				propSet = (XPropertySet) UnoRuntime.queryInterface(
						XPropertySet.class, obj);
				// Resets weight to 100, no slant, no underline, color -1, the preferred default
				// font and height 12. The inserted HTML then starts from these values rather than
				// from whatever format the old text had.
				propSet.setPropertyValue("CharWeight", new Float(100f));
				propSet.setPropertyValue("CharPosture", FontSlant.NONE);
	
				propSet.setPropertyValue("CharUnderline",
						Short.valueOf((short) 0));
				propSet.setPropertyValue("CharColor", new Integer(-1));
				propSet.setPropertyValue("CharFontName", getDefaultFont());
				propSet.setPropertyValue("CharHeight", new Float(12f));
			
				try {
                    UnoRuntime.disopeproxy(obj);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                obj = null;
                propSet = null;
			} catch (UnknownPropertyException e) {
				e.printStackTrace();
			} catch (WrappedTargetException e) {
				e.printStackTrace();
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			} catch (com.sun.star.lang.IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		
		//insert rich text 
		XTextRangeExt4Rmt tmpExt = (XTextRangeExt4Rmt) UnoRuntime.queryInterface(
				XTextRangeExt4Rmt.class, tmp2);
		
		String tmpStr = richTextContent.toUpperCase();
		
		// The code keeps a TEXT paragraph after the last table; 8 is the length of "</TABLE>". If
		// the table closes the string, "<TEXT>&nbsp;</TEXT>" is appended. If something follows but
		// holds no TEXT content, the same paragraph is inserted right after the table. Example:
		// "<TABLE>…</TABLE>" becomes "<TABLE>…</TABLE><TEXT>&nbsp;</TEXT>".
		int index = tmpStr.lastIndexOf("</TABLE>");
		boolean hasTable = false;
		if(index!=-1){
			if(index + 8 == tmpStr.length()){
				richTextContent += "<TEXT>&nbsp;</TEXT>";
			}else{
				String subStr = tmpStr.substring(index+8);
				String textAfterTable = getTextTagContent(subStr);
				
				if(textAfterTable==null || textAfterTable.equals("")){
					String before = richTextContent.substring(0,index+8);
					String after = richTextContent.substring(index+8);
					richTextContent = before+"<TEXT>&nbsp;</TEXT>"+after;
					before=null;
					after=null;
				}
				
			}
			
			// hasTable is set for any table, whether or not a paragraph was added. tmpStr is
			// recomputed so the charset check below sees the added text.
			hasTable = true;
			tmpStr = richTextContent.toUpperCase();
		}

		// Content without a charset declaration is wrapped in a full HTML page that declares
		// UTF-8. Example: "<TEXT>a</TEXT>" becomes a page whose BODY holds "<TEXT>a</TEXT>".
		if (tmpStr.indexOf("CHARSET=") == -1) {
			richTextContent = "<HTML>\n<HEAD><META HTTP-EQUIV=\"CONTENT-TYPE\" CONTENT=\"text/html"
					+ "; charset=utf-8\"></HEAD>\n<BODY>"
					+ richTextContent
					+ "</BODY>\n</HTML>";
		} else {
			// Content that already declares a charset is inserted as given, except that a newline
			// goes before its closing HTML tag when that tag directly follows another tag:
			// "…</BODY></HTML>" becomes "…</BODY>\n</HTML>".
			if (tmpStr.indexOf("></HTML>") != -1) {
				index = tmpStr.indexOf("></HTML>");
				String before = richTextContent.substring(0,index+1);
				String after = richTextContent.substring(index+1);
				richTextContent = before+"\n"+after;
				before = null;
				after = null;

			}
		}		
		tmpExt.setRichText(richTextContent);
		
		
		// bullets of "extra" paragraphs should be hidden
		if (hasTable) {

			disableExtraParagraphBullets(id);
		}

		// The status events repeat the attributes found at the view cursor, tagged with this id.
		// Going through fireStatusChange, they also refresh styleProvider.
		if (!isDocumentLoading) {
			if (!richTextContent.equals("")) {
				this.getCurrentCharstyle();
				ste = new StateChangeEvent();
				ste.StatementID = id;
				ste.ChangeType = StateChangeType.FONTNAME;
				ste.State = charStyle[0];
				this.fireStatusChange(ste);
				ste.ChangeType = StateChangeType.FONTSIZE;
				ste.State = charStyle[1];
				this.fireStatusChange(ste);
				ste.ChangeType = StateChangeType.FONTBOLD;
				ste.State = charStyle[2];
				this.fireStatusChange(ste);
				ste.ChangeType = StateChangeType.FONTITALIC;
				ste.State = charStyle[3];
				this.fireStatusChange(ste);
				ste.ChangeType = StateChangeType.FONTUNDERLINE;
				ste.State = charStyle[4];
				this.fireStatusChange(ste);
			}
		}
		
		mxDoc.enableRMTEditorEvent(true);
		try {
            UnoRuntime.disopeproxy(tmp2);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        tmp2 = null;
        tmpExt = null;
        tmpStr = null;
        richTextContent = null;
		ste = null;
	}

	/**
	 * Walks the paragraphs of a cursor spanning the statement and hides the bullets of every
	 * element after the first one that is not a table. Example: paragraph, table, paragraph gives
	 * invisible numbering rules to the third element only.
	 */
	private void disableExtraParagraphBullets(String id) {
		XTextRange tmp = getXTextRangeByName(id);
		XTextCursor xTextCursor = mxDoc.getText().createTextCursorByRange(tmp);
		XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime
				.queryInterface(XParagraphCursor.class, xTextCursor);
		XEnumerationAccess xParaAccess = (XEnumerationAccess) UnoRuntime
				.queryInterface(XEnumerationAccess.class, xParagraphCursor);
		XEnumeration xParaEnum = xParaAccess.createEnumeration();
		xParaAccess = null;
		XServiceInfo xInfo = null;
		Object obj = null;
		boolean firstPara = true;

		while (xParaEnum.hasMoreElements()) {
			try {
                obj = xParaEnum.nextElement();
            } catch (NoSuchElementException e) {
                e.printStackTrace();
            } catch (WrappedTargetException e) {
                e.printStackTrace();
            }
			// The first element is skipped, so the statement's leading paragraph keeps its bullet.
			if (firstPara) {
				firstPara = false;
			} else {
				xInfo = (XServiceInfo) UnoRuntime.queryInterface(
						XServiceInfo.class, obj);

				if (!xInfo.supportsService("com.sun.star.text.TextTable")) {

					XTextContent xExtraPara = (XTextContent) UnoRuntime
							.queryInterface(XTextContent.class, obj);

					if (xExtraPara != null) {

						setRmtBulletInvisible(xExtraPara);
					}

					xExtraPara = null;
				}

				xInfo = null;
			}
		}
		
		try {
            UnoRuntime.disopeproxy(xTextCursor);
            UnoRuntime.disopeproxy(tmp);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        xParaAccess = null;
        xTextCursor = null;
        xParaEnum = null;
        xParagraphCursor = null;
	}

	/**
	 * Set the back color for the text of the specified statement.
	 * 
	 * @param id
	 *            The ID of the statement being changed.
	 * @param color
	 *            The color that will be applied.
	 */
	public void setStatementBackColor(String id, Integer color) {
		// Sets BackColor on the statement's section, so the color covers the whole section. UNO
		// errors are printed and ignored.
		try {
			XNamed xNamed = getStatementByID(id); //XTextSection
			XTextContent xTextContent = (XTextContent) UnoRuntime
					.queryInterface(XTextContent.class, xNamed);
			XPropertySet xSectionProps = (XPropertySet) UnoRuntime
					.queryInterface(XPropertySet.class, xTextContent);
			xSectionProps.setPropertyValue("BackColor", color);
			
			try {
                UnoRuntime.disopeproxy(xTextContent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            xNamed = null;
            xTextContent = null;
            xSectionProps = null;
		} catch (WrappedTargetException weException) {
			weException.printStackTrace();
		} catch (UnknownPropertyException upException) {
			upException.printStackTrace();
		} catch (PropertyVetoException pvException) {
			pvException.printStackTrace();
		} catch (com.sun.star.lang.IllegalArgumentException iaException) {
			iaException.printStackTrace();
		}
	}

	/**
	 * Insert the specified image into the current cursor location.
	 * 
	 * @param filepath
	 *            The file path of the image being inserted.
	 */
	public void insertImage(String filepath) {
		XMultiServiceFactory xmultiservicefactoryDocument = getXMultiServiceFactory();
		Object objectGraphic = null;
		try {
			objectGraphic = xmultiservicefactoryDocument
					.createInstance("com.sun.star.text.GraphicObject");
		} catch (com.sun.star.uno.Exception exception) {
			System.out.println("Could not create instance");
		}

		XText xText = mxDoc.getText();
		XTextCursor xTextCursor = xText.createTextCursor();

		XTextRange tmp = null;
		try {
			tmp = queryCurrentPosition();
			xTextCursor.gotoRange(tmp, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		XTextContent xtextcontent = (XTextContent) UnoRuntime.queryInterface(
				XTextContent.class, objectGraphic);
		XPropertySet xpropertyset = (XPropertySet) UnoRuntime.queryInterface(
				XPropertySet.class, objectGraphic);

		try {
			File sourceFile = new File(filepath);
			StringBuffer sUrl = new StringBuffer("file:///");

			sUrl.append(sourceFile.getCanonicalPath().replace('\\', '/'));
			xpropertyset.setPropertyValue("AnchorType",
					TextContentAnchorType.AS_CHARACTER);
			xpropertyset.setPropertyValue("GraphicURL", sUrl.toString());
		} catch (com.sun.star.uno.Exception exception) {
			System.out.println("Couldn't set property 'GraphicURL'");
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			xText.insertTextContent(xTextCursor, xtextcontent, true);
		} catch (com.sun.star.uno.Exception exception) {
			System.out.println("Could not insert Content");
			exception.printStackTrace();
		}
			
		try {
            UnoRuntime.disopeproxy(xTextCursor);
            UnoRuntime.disopeproxy(tmp);
            UnoRuntime.disopeproxy(xtextcontent);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        tmp = null;
        xText = null;
        xTextCursor = null;
        xtextcontent = null;
        xpropertyset = null;
        xmultiservicefactoryDocument = null;
        objectGraphic = null;
	}

	/**
	 * Returns the first range of the current selection, or null when the selection is not an
	 * indexed list of ranges, as with a selected graphic.
	 */
	protected XTextRange queryCurrentPosition() throws Exception {
		XTextRange xTextRange = null;
		try {
			XIndexAccess xIndexAccess = getSelectionIndex();
			if (xIndexAccess != null) {
				XInterface xInterfaceText = (XInterface) UnoRuntime
						.queryInterface(XInterface.class, xIndexAccess
								.getByIndex(0));
				xTextRange = (XTextRange) UnoRuntime.queryInterface(
						XTextRange.class, xInterfaceText);
				xIndexAccess = null;
				xInterfaceText = null;
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		return xTextRange;
	}

	/**
	 * The selection object queried as an indexed container; null when it is not one. Exceptions
	 * are printed, not thrown.
	 */
	protected XIndexAccess getSelectionIndex() throws Exception {
		XIndexAccess xIndexAccess = null;
		try {
			XInterface xInterface = (XInterface) UnoRuntime.queryInterface(
					XInterface.class, getXSelectionSupplier().getSelection());
			xIndexAccess = (XIndexAccess) UnoRuntime.queryInterface(
					XIndexAccess.class, xInterface);
			xInterface = null;
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		return xIndexAccess;
	}

	/**
	 * @return plain text content before or after the statement based on
	 *         <code>which</code> information.
	 * @param which
	 *            A string indicating where the text should be retrieved from.
	 *            If the value is <code>before</code> then the plain text
	 *            returned will be before the statement. A <code>after</code>
	 *            value will extract plain text after the statement. Any
	 *            other value returns the text currently selected by the view
	 *            cursor.
	 * @see #getStatementRichTextByCursor(String)
	 * @see #getCursorPosition()
	 */
	public String getStatementPlainTextByCursor(String which) {
		XText xText = mxDoc.getText();
		XTextCursor xTextCursor = xText.createTextCursor();
		// The statement is the one holding the cursor, or oldStatementID when the cursor lies in
		// no statement.
		String curStatementID = this.getCursorPosition().getId();
		XTextRange xTextRange = this.getXTextRangeByName(curStatementID);
		XTextRange tmp1 = xTextRange.getStart();
		xTextCursor.gotoRange(tmp1, false);

		XTextViewCursor xTextViewCursor = this.getXTextViewCursorSupplier().getViewCursor();
		XTextRange oldRange = (XTextRange) UnoRuntime.queryInterface(
				XTextRange.class, xTextViewCursor);
		// A separate text cursor stores the view cursor's place, so the view cursor can be put
		// back after it has been used to select.
		XTextCursor oldTextCursor = xText.createTextCursor();
		oldTextCursor.gotoRange(oldRange, false);

		XTextRange tmp2 = xTextRange.getStart();
		XTextRange tmp3 = xTextRange.getEnd();
		// "before" stretches the view cursor from its place back to the statement start, and
		// "after" stretches it on to the statement end; the text is read and the cursor is then
		// collapsed at the stored start. Example: in "hello" with the cursor after "he", "before"
		// gives "he" and "after" gives "llo".
		if ("before".equalsIgnoreCase(which)) {
			xTextViewCursor.gotoRange(tmp2, true);
		} else if ("after".equalsIgnoreCase(which)) {
			xTextViewCursor.gotoRange(tmp3, true);
		}
		String content = xTextViewCursor.getString();
		XTextRange tmp = oldTextCursor.getStart();
		xTextViewCursor.gotoRange(tmp, false);
		
		try {
            UnoRuntime.disopeproxy(xTextCursor);
            UnoRuntime.disopeproxy(xTextRange);
            UnoRuntime.disopeproxy(oldTextCursor);
            UnoRuntime.disopeproxy(oldRange);
            UnoRuntime.disopeproxy(tmp);
            UnoRuntime.disopeproxy(tmp1);
            UnoRuntime.disopeproxy(tmp2);
            UnoRuntime.disopeproxy(tmp3);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        xText = null;
        xTextCursor = null;
        xTextRange = null;
        xTextViewCursor = null;
        oldTextCursor = null;
        oldRange = null;
        tmp = null;
        tmp1 = null;
        tmp2 = null;
        tmp3 = null;
		return content;
	}

	/**
	 * Remove a statement from the OpenOffice document
	 * 
	 * @param id
	 *            The id of the statement being removed.
	 */
	public void removeStatement(String id) {
		XText xText = mxDoc.getText();
		XNameAccess sectionList = getXTextSectionSupplier().getTextSections();
		XNamed xNamed = null;
		try {
			// Existence is checked ignoring case; an unknown id returns without any change.
			if (hasStatementbyName(id, sectionList)) {
				xNamed = (XNamed) UnoRuntime.queryInterface(XNamed.class,
						sectionList.getByName(id));
			} else {
				return;
			}
			XTextContent xTextContent = (XTextContent) UnoRuntime
					.queryInterface(XTextContent.class, xNamed);
			XTextRange xTextRange = xTextContent.getAnchor();
			// keep a temporary placeholder when the last statement is removed
			if (null == excEditorTable) {
				// When this is the only section left and no exception-editor table exists, an
				// empty section named "sodc-rmt-temp-statement" is inserted in its place, becomes
				// oldStatementID and sets isTempStatement. The next createNewStatement inserts at
				// that placeholder and then removes it.
				if (sectionList.getElementNames().length == 1) {
					try {
                        Object obj = getXMultiServiceFactory().createInstance(
                                "com.sun.star.text.TextSection"); //TextSection object
                        XNamed xNamedTmp = (XNamed) UnoRuntime.queryInterface(
                                XNamed.class, obj);
                        xNamedTmp.setName("sodc-rmt-temp-statement");
                        XTextContent xTextContentTmp = (XTextContent) UnoRuntime
                                .queryInterface(XTextContent.class, obj);
                        mxDoc.getText().insertTextContent(xTextRange,
                                xTextContentTmp, false);
                        oldStatementID = "sodc-rmt-temp-statement";
                        isTempStatement = true;
                    } catch (com.sun.star.uno.Exception e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

				}
			}

			XPropertySet pSet = (XPropertySet) UnoRuntime.queryInterface(
					XPropertySet.class, xTextRange);
			try {
				// Numbering is switched off for the range before the range is emptied and its
				// section removed.
				pSet.setPropertyValue("NumberingIsNumber", new Boolean(false));
			} catch (UnknownPropertyException e) {
				e.printStackTrace();
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			} catch (com.sun.star.lang.IllegalArgumentException e) {
				e.printStackTrace();
			}
			
			// Delete the text in the statement
			xTextRange.setString("");
			// Remove the text section
			xText.removeTextContent(xTextContent);
			
			try {
                UnoRuntime.disopeproxy(xTextRange);
                UnoRuntime.disopeproxy(xTextContent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            xTextRange = null;
            xTextContent = null;
            xNamed = null;
            xText = null;
            pSet = null;
            sectionList = null;
		} catch (NoSuchElementException e) {
			e.printStackTrace();
			return;
		} catch (WrappedTargetException e) {
			e.printStackTrace();
		}
		// move the remembered statement to the previous or next one, depending on the last key
		if (oldStatementID != null && oldStatementID.equals(id)) {
			// Any other key code leaves oldStatementID on the removed id.
			if (curKeyEvent.keyCode == 1283) {
				oldStatementID = this.viewer.getSODCDocument().getPrevStatementID(id);
			}
			if (curKeyEvent.keyCode == 1286) {
				oldStatementID = this.viewer.getSODCDocument().getNextStatementID(id);
			}
		}
	}

	/**
	 * Linear scan of section names ignoring case, so "Stmt1" matches "STMT1".
	 */
	private boolean hasStatementbyName(String id, XNameAccess sectionList) {
		boolean result = false;
		String[] nmList = sectionList.getElementNames();
		for (int i = 0; i < nmList.length; i++) {
			if (nmList[i].equalsIgnoreCase(id)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Execute a command in OpenOffice.
	 * 
	 * @param id
	 *            The id of the command, used when <code>pair</code> is
	 *            <code>null</code>.
	 * @param pair
	 *            the paramters of the command
	 * @param value
	 *            The boolean value passed as the command parameter.
	 */
	public void executeCommand(short id, PropertyValue pair, boolean value) {
		// With a pair, id is ignored: the command comes from pair.Handle and gets one boolean
		// parameter named pair.Name. Without a pair, the command id runs with no parameters.
		// setBarVisible uses the pair form.
		OfficeCommand command = null;
		if (pair == null) {
			command = new OfficeCommand(id);
		} else {
			command = new OfficeCommand((short) pair.Handle);
			command.appendParameter(pair.Name, new Boolean(value));
		}
		command.execute(frame);
	}

	/**
	 * This method will set the cursor to the specified location.
	 * 
	 * @param statementID
	 *            The id of the statement location where the cursor is
	 *            positioned.
	 * @param offset
	 *            The offset of the statement where the cursor is going to be
	 *            positioned.
	 */
	public void setCursorPosition(String statementID, short offset) {

		// Unknown ids throw before the cursor moves.
		XTextRange xTextRange = getXTextRangeByName(statementID);
		XTextViewCursor xTextViewCursor = this.getXTextViewCursorSupplier().getViewCursor();
        
		XTextRange tmp = xTextRange.getStart();
		xTextViewCursor.gotoRange(tmp, false);
		// offset counts characters from the statement's start: offset 3 in "hello" puts the cursor
		// after "hel".
		xTextViewCursor.goRight(offset, false);


		try {
            UnoRuntime.disopeproxy(tmp);
            UnoRuntime.disopeproxy(xTextRange);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        xTextRange = null;
        tmp = null;
        xTextViewCursor = null;

		// After the move, the format at the new place is read and sent as five status events,
		// which keeps styleProvider in step with the cursor.
		this.getCurrentCharstyle();
		StateChangeEvent ste = new StateChangeEvent();
		ste.StatementID = statementID;
		ste.ChangeType = StateChangeType.FONTNAME;
		ste.State = charStyle[0];
		this.fireStatusChange(ste);
		ste.ChangeType = StateChangeType.FONTSIZE;
		ste.State = charStyle[1];
		this.fireStatusChange(ste);
		ste.ChangeType = StateChangeType.FONTBOLD;
		ste.State = charStyle[2];
		this.fireStatusChange(ste);
		ste.ChangeType = StateChangeType.FONTITALIC;
		ste.State = charStyle[3];
		this.fireStatusChange(ste);
		ste.ChangeType = StateChangeType.FONTUNDERLINE;
		ste.State = charStyle[4];
		this.fireStatusChange(ste);

	}

	/**
	 * Extract rich text from the text before or after the statement based on
	 * <code>which</code> information.
	 * 
	 * @param which
	 *            A string indicating where the text should be retrieved from.
	 *            If the value is <code>before</code> then the rich text
	 *            returned will be before the statement. A <code>after</code>
	 *            value will extract rich text after the statement. Any other
	 *            value returns <code>null</code>.
	 * @see #getStatementPlainTextByCursor(String)
	 * @see #getCursorPosition()
	 */
	public String getStatementRichTextByCursor(String which) {
		// The statement is taken from oldStatementID, not from the cursor. The returned HTML
		// covers the span between that statement's edge and the view cursor's start.
		String richtext = null;
		XTextRange xViewRange = null;
		XTextViewCursor xTextViewCursor = null;
		XTextRangeExt4Rmt ext4rmt = null;
		XTextRange tmp1 = null;
		XTextRange tmp2 = null;

		XText xText = mxDoc.getText();
		XNameAccess sectionList = this.getXTextSectionSupplier().getTextSections();
		XNamed xNamed = null;
		try {
			xNamed = (XNamed) UnoRuntime.queryInterface(XNamed.class,
					sectionList.getByName(oldStatementID));

		} catch (NoSuchElementException e) {
			e.printStackTrace();
		} catch (WrappedTargetException e) {
			e.printStackTrace();
		}
		XTextContent xTextContent = (XTextContent) UnoRuntime.queryInterface(
				XTextContent.class, xNamed);
		// When oldStatementID names no section, an empty string is returned.
		if (xTextContent == null) {
			return new String();
		}
		XTextRange xTextRange = xTextContent.getAnchor();
		XTextCursor xTextCursor = xText.createTextCursorByRange(xTextRange);
		// "before" covers the span from the statement start to the view cursor start.
		if ("before".equalsIgnoreCase(which)) {

			tmp1 = xTextRange.getStart();
			xTextCursor.gotoRange(tmp1, false);
			xTextViewCursor = this.getXTextViewCursorSupplier().getViewCursor();

			xViewRange = (XTextRange) UnoRuntime.queryInterface(
					XTextRange.class, xTextViewCursor);
			tmp2 = xViewRange.getStart();
			xTextCursor.gotoRange(tmp2, true);

			ext4rmt = (XTextRangeExt4Rmt) UnoRuntime.queryInterface(
					XTextRangeExt4Rmt.class, xTextCursor);
			richtext = ext4rmt.getRichText();
			
			// Same cleanup as getStatementRichText: keep the BODY part, rewrite P paragraphs as
			// TEXT, then cut out the start-to-end marker block.
			richtext = replaceP2Text(removeExtraContent(richtext));
			StringBuffer buffer = new StringBuffer(richtext);

			if (buffer.length() > 0) {
				//to get rid of <start> and <end> that are not normal HTML tag
				int sposition = buffer.indexOf("<start>");
				int eposition = buffer.indexOf("<end>");
				// Removes everything from the start marker through the end marker; 5 is the length
				// of "<end>". Example: "a<start>x<end>b" becomes "ab".
				buffer.replace(sposition, eposition + 5, "");
				richtext = buffer.toString();
			}

		} else if ("after".equalsIgnoreCase(which)) {
			
			// "after" covers the span from the statement end to the view cursor start.
			xTextViewCursor = this.getXTextViewCursorSupplier().getViewCursor();
			
			xViewRange = (XTextRange) UnoRuntime.queryInterface(
					XTextRange.class, xTextViewCursor);
			tmp1 = xTextRange.getEnd();
			tmp2 = xViewRange.getStart();
			xTextCursor.gotoRange(tmp1, false);
			xTextCursor.gotoRange(tmp2, true);
			String plainString = xTextCursor.getString();
			ext4rmt = (XTextRangeExt4Rmt) UnoRuntime.queryInterface(
					XTextRangeExt4Rmt.class, xTextCursor);
			richtext = ext4rmt.getRichText();
			
			richtext = replaceP2Text(removeExtraContent(richtext));
			StringBuffer buffer = new StringBuffer(richtext);

			if (buffer.length() > 0) {
				//to get rid of <start> and <end> that are not normal HTML tag
				int sposition = buffer.indexOf("<start>");
				int eposition = buffer.indexOf("<end>");
				buffer.replace(sposition, eposition + 5, "");
				richtext = buffer.toString();
			}
			// A span with no characters and no image yields an empty string, even though the
			// office returned markup for it.
			if(plainString.equals("") && richtext.indexOf("<IMG") == -1){
				richtext = "";
			}
		}
		
		try {
            UnoRuntime.disopeproxy(xViewRange);
            UnoRuntime.disopeproxy(xTextCursor);
            UnoRuntime.disopeproxy(xTextRange);
            UnoRuntime.disopeproxy(xTextContent);
            UnoRuntime.disopeproxy(tmp1);
            UnoRuntime.disopeproxy(tmp2);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        ext4rmt = null;
        xViewRange = null;
        xTextViewCursor = null;
        xTextRange = null;
        xTextCursor = null;
        xText = null;
        xNamed = null;
        sectionList = null;
        xTextContent = null;
        tmp1 = null;
        tmp2 = null;
		return richtext;
	}

	/**
	 * Create a new statement.
	 * 
	 * @param metaData
	 *            The meta data that will be part of this statement.
	 * @param sid
	 *            The statement id where the new statement will be placed.
	 * @param after
	 *            If <code>true</code> this statement will be placed after the
	 *            <code>sid</code> statement. Otherwise the statement will
	 *            be placed before the <code>sid</code> statement.
	 */
	public ISODCStatement createNewStatement(IMetaData metaData, String sid,
			boolean after) {
		Assert.isNotNull(metaData, "metadata must not be null");
		String id = metaData.getUID();
		// The model statement is built first, so it is still returned when inserting the section
		// fails; those exceptions are only printed.
		ISODCStatement statement = createStatement(id, null);
		statement.setMetaData(metaData);	
		
		XTextRange range = null;
		XTextRange range1 = null;
		XMultiServiceFactory xmultiservicefactoryDocument = getXMultiServiceFactory();
		try {
			Object obj = xmultiservicefactoryDocument
					.createInstance("com.sun.star.text.TextSection");
			XNamed xNamed = (XNamed) UnoRuntime.queryInterface(XNamed.class,
					obj);
			// The section is named by the UID; every later lookup by id depends on this name.
			xNamed.setName(id);
			XTextContent xTextContent = (XTextContent) UnoRuntime
					.queryInterface(XTextContent.class, xNamed);
			
			// Insertion point: the end of sid when after is true, its start otherwise. A pending
			// placeholder overrides both, and with no sid and no placeholder the current selection
			// is used.
			if (sid != null) {
				if (after) {
					range = gotoStatementEnd(sid);
				} else {
					range = gotoStatementBegin(sid);
				}
			}
			
			
			if (isTempStatement) {				
				range = gotoStatementBegin("sodc-rmt-temp-statement");			
			}
			
			if (range == null) {
				range = queryCurrentPosition();
			}
			
			mxDoc.getText().insertTextContent(range, xTextContent, false);
			
			// While loading, only the section is inserted; numbering and character attributes are
			// skipped.
			if (!isDocumentLoading) {
				//set statement type and indent level
				range1 = xTextContent.getAnchor();
				// getHebrew before and setHebrew after the bullet setup keep the "Default Text"
				// ParaAdjust unchanged across it.
				getHebrew();
				mxDoc.setRmtBulletTypeByRange(metaData.getType(), metaData.getIndentLevel(), range1);	
				setStatementIndentLevel(range1,metaData.getIndentLevel());	
				setHebrew();	
				// set current character attribute
				Object style = this.getViewer().getSODCDocument().getStyleState("CharBold");	
				XPropertySet xRangeProps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, range1);		
				// The format comes from the document's style state: bold gives weight 150 and
				// otherwise 100, italic gives ITALIC, underline gives 1, and font name and height
				// are set only when known. A null state counts as off.
				if (style != null && ((Boolean) style).booleanValue()) {
					xRangeProps.setPropertyValue("CharWeight", new Float(150.0f));
				} else {
					xRangeProps.setPropertyValue("CharWeight", new Float(100.0f));
				}
				
				style = this.getViewer().getSODCDocument().getStyleState("CharItalic");
				if (style != null && ((Boolean) style).booleanValue()) {
					xRangeProps.setPropertyValue("CharPosture", com.sun.star.awt.FontSlant.ITALIC);
				} else {
					xRangeProps.setPropertyValue("CharPosture", com.sun.star.awt.FontSlant.NONE);
				}
				
				style = this.getViewer().getSODCDocument().getStyleState("CharUnderline");
				if (style != null && ((Boolean) style).booleanValue()) {
					xRangeProps.setPropertyValue("CharUnderline", Short.valueOf((short) 1));
					
				} else {
					xRangeProps.setPropertyValue("CharUnderline", Short.valueOf((short) 0));
					
				}
				
				style = this.getViewer().getSODCDocument().getStyleState("CharFontName");
				
				if (style != null) {
					xRangeProps.setPropertyValue("CharFontName", style);
				}	
				
				style = this.getViewer().getSODCDocument().getStyleState("CharHeight");
				
				if (style != null) {
					xRangeProps.setPropertyValue("CharHeight", style);
				}	
				
				xRangeProps = null;
				
			}
			try {
                UnoRuntime.disopeproxy(xTextContent);
                UnoRuntime.disopeproxy(range);
                UnoRuntime.disopeproxy(range1);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            xmultiservicefactoryDocument = null;
            xTextContent = null;
            range = null;
            range1 = null;
            xNamed = null;
		} catch (com.sun.star.uno.Exception e) {
			e.printStackTrace();
		} catch (Exception iException) {
			iException.printStackTrace();
		}
		// oldStatementID points at the new id even when inserting the section failed.
		this.oldStatementID = id;

		// The placeholder is removed only after the new section is in, so removeStatement no
		// longer sees a single section and inserts no new placeholder.
		if (isTempStatement) {
			removeStatement("sodc-rmt-temp-statement"); // the temporary placeholder is no longer needed
			isTempStatement = false;
		}

		// remove the extra paragraph of a new rmt doc at the first time after creating the first statement
		if (isFirst) {
			isFirst = false;
			XTextCursor xTextCursor = mxDoc.getText().createTextCursor();
			XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime
					.queryInterface(XParagraphCursor.class, xTextCursor);
			// The enumeration below walks every paragraph of the body text and keeps the last
			// element; that element is the one removed.
			xParagraphCursor.gotoNextParagraph(false);
			XEnumerationAccess xParaAccess = (XEnumerationAccess) UnoRuntime
					.queryInterface(XEnumerationAccess.class, mxDoc.getText());
			XEnumeration xParaEnum = xParaAccess.createEnumeration();
			Object obj = null;
			while (xParaEnum.hasMoreElements()) {
				try {
                    obj = xParaEnum.nextElement();
                } catch (NoSuchElementException e) {
                    e.printStackTrace();
                } catch (WrappedTargetException e) {
                    e.printStackTrace();
                }
			}
			XTextContent xTextContent = (XTextContent) UnoRuntime
					.queryInterface(XTextContent.class, obj);

			try {
				// Nothing is removed when the body has no elements.
				if (xTextContent != null) {
					mxDoc.getText().removeTextContent(xTextContent);
				}
			} catch (NoSuchElementException e) {
				e.printStackTrace();
			}
			try {
                UnoRuntime.disopeproxy(xTextCursor);
                UnoRuntime.disopeproxy(xTextContent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            xTextCursor = null;
            xParagraphCursor = null;
            xParaAccess = null;
            obj = null;
			xTextContent = null;
            return statement;
		}
		
		return statement;
	}

	/**
	 * Unknown ids throw before any property is written.
	 */
	public void setStatementIndentLevel(String id, int indentLevel) {
		XTextRange xTextRange = getXTextRangeByName(id);
		setStatementIndentLevel(xTextRange, indentLevel);
		try {
            UnoRuntime.disopeproxy(xTextRange);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        xTextRange = null;
	}
	
	/**
	 * Writes NumberingLevel as a short: indentLevel 2 gives level 2. Errors are printed and
	 * ignored.
	 */
	protected void setStatementIndentLevel(XTextRange xTextRange, int indentLevel) {		
		XPropertySet xPropSet = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, xTextRange);

		try {
			xPropSet.setPropertyValue("NumberingLevel", new Short((short) indentLevel));
		} catch (UnknownPropertyException e) {
			e.printStackTrace();	
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		} catch (com.sun.star.lang.IllegalArgumentException e) {
			e.printStackTrace();
		} catch (WrappedTargetException e) {
			e.printStackTrace();
		}
		try {
            UnoRuntime.disopeproxy(xTextRange);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        xTextRange = null;
        xPropSet = null;
	}

	/**
	 * Mark statement as the selected one.
	 * 
	 * @param sectionName
	 *            The id of the statement to be selected.
	 */
	public void setStatementSelection(String sectionName) {
		// The id is remembered even when no such section exists; only the selection step is
		// skipped.
		this.oldStatementID = sectionName;
		if (!hasStatementbyName(sectionName, getXNameAccess())) {
			return;
		}
		XTextRange tmp = getXTextRangeByName(sectionName);
		setSelection(tmp);
		try {
            UnoRuntime.disopeproxy(tmp);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        tmp = null;
	}
	
	/**
	 * An invalid selection object is printed and leaves the selection as it was.
	 */
	protected void setSelection(Object obj) {
		try {
			getXSelectionSupplier().select(obj);
		} catch (com.sun.star.lang.IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Add a listener for handling various content change events.
	 * 
	 */
	public void addSODCContentChangeListener() {
		// The callback does nothing but add the event to the queue. The listener is kept so
		// dispose can deregister it.
		xContentChangeListener = new XContentChangeListener() {
			
			public void contentChanged(ContentChangeEvent changeEvent) {
				
				// events are queued and handled later through processEvent
				manager.getQueue().addElement(changeEvent);
			}
			
			public void disposing(com.sun.star.lang.EventObject eventObject) {
			}
		};
		
		mxDoc.addContentChangeListener(xContentChangeListener);
	}

	/**
	 * Sends EVENTTYPE_KEYRETURN with only the statement id filled in, and leaves oldStatementID
	 * unchanged.
	 */
	private void firePostKeyReturnChange(ContentChangeEvent event) {
		ContentEvent contentEvent = new ContentEvent(this.viewer.getSODCDocument());
		contentEvent.uid = event.StatementID;
		contentEvent.type = ContentEvent.EVENTTYPE_KEYRETURN;
		for (int i = 0; i < contentChangeListenerList.size(); i++) {
			ISODCContentChangeListener listener = (ISODCContentChangeListener) contentChangeListenerList
					.get(i);
			listener.contentChanged(contentEvent);
		}
		if (Debug.DEBUG)
			if (Debug.DEBUG_CONTENT_CHANGE) {
				Debug.println("ContentEvent:EVENTTYPE_KEYRETURN "
						+ event.StatementID);
			}
		contentEvent = null;
	}

	/**
	 * Runs in an Eclipse Job, so listeners are called on a worker thread after processEvent has
	 * returned, and isDND and targetID are read when the job runs. An id unknown to the model
	 * sends nothing. Reused statements also carry rich text. A partial drag turns the delete into
	 * EVENTTYPE_MOVE with targetID as data. Afterward oldStatementID becomes targetID for a move
	 * and the deleted id otherwise, and isDND is cleared.
	 */
	private void fireDeleteContentChange(final ContentChangeEvent event) {
		Job job = new Job("fire delete content change job") {
			protected IStatus run(IProgressMonitor monitor) {
				System.out.println("job: delete content change");
				if (DocumentHandler.this.viewer.getSODCDocument().getStatement(event.StatementID) == null) {
					return Status.OK_STATUS;
				}
				
				ContentEvent contentEvent = new ContentEvent(DocumentHandler.this.viewer.getSODCDocument());
				if (DocumentHandler.this.viewer.getSODCDocument().getStatement(event.StatementID)
						.isReused()) {
					contentEvent.uid = event.StatementID;
					contentEvent.plainText = DocumentHandler.this.viewer.getSODCDocument().getStatement(event.StatementID)
							.getPlainText();
					contentEvent.richText = getStatementRichText(event.StatementID);
					if (isDND) {
						contentEvent.uid = event.StatementID;
						contentEvent.type = ContentEvent.EVENTTYPE_MOVE;
						if (targetID != null) {
							contentEvent.data = targetID;
						}
					} else {
						contentEvent.type = ContentEvent.EVENTTYPE_DELETETEXT;
					}
				} else {
					contentEvent.uid = event.StatementID;
					contentEvent.plainText = DocumentHandler.this.viewer.getSODCDocument().getStatement(event.StatementID)
							.getPlainText();
					if (isDND) {
						contentEvent.type = ContentEvent.EVENTTYPE_MOVE;
						if (targetID != null) {
							contentEvent.uid = event.StatementID;
							contentEvent.data = targetID;
						}
					} else {
						contentEvent.type = ContentEvent.EVENTTYPE_DELETETEXT;
					}
				}
				
				for (int i = 0; i < contentChangeListenerList.size(); i++) {
					ISODCContentChangeListener listener = (ISODCContentChangeListener) contentChangeListenerList.get(i);
					listener.contentChanged(contentEvent);
				}
				
				if (isDND) {
					oldStatementID = targetID;
				} else {
					oldStatementID = event.StatementID;
				}
				
				isDND = false;
				contentEvent = null;				
				
				return Status.OK_STATUS;
			}
		};
		
		job.schedule();
		
		if (Debug.DEBUG)
			if (Debug.DEBUG_CONTENT_CHANGE) {
				Debug.println("ContentEvent:EVENTTYPE_DELETETEXT "
						+ event.StatementID);
			}
	}

	/**
	 * With no exception-editor table and more than one statement selected, the selection is
	 * widened from the first statement's start to the last statement's end. Then statement
	 * listeners get EVENTTYPE_STATEMENTSELECTION with empty texts, and oldStatementID and
	 * direction follow the event's id.
	 */
	private void firePostSelectSectionChange(ContentChangeEvent event) {
		if (null == excEditorTable) {
			ISelectedStatement[] statements = getSelectedStatements();
			if (statements.length > 1) {
				XTextViewCursor xTextViewCursor = this.getXTextViewCursorSupplier().getViewCursor();

				XTextRange startRange = getXTextRangeByName(statements[0].getStatementID());

				xTextViewCursor.gotoRange(startRange, false);

				XTextRange endRange = getXTextRangeByName(statements[statements.length - 1]
						.getStatementID());

				endRange = endRange.getEnd();

				xTextViewCursor.gotoRange(endRange, true);
				
				try {
                    UnoRuntime.disopeproxy(startRange);
                    UnoRuntime.disopeproxy(endRange);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                startRange = null;
                endRange = null;
			}
		}

		StatementEvent evt = new StatementEvent(this.viewer.getSODCDocument());
		evt.uid = event.StatementID;
		// An empty id returns after any widening but before notification, leaving oldStatementID
		// and direction as they were.
		if (evt.uid.length() == 0)
			return;
		evt.plainText = "";
		evt.type = ContentEvent.EVENTTYPE_STATEMENTSELECTION;
		evt.richText = "";
		for (int i = 0; i < statementListener.size(); i++) {
			IStatementListener listener = (IStatementListener) statementListener
					.get(i);
			listener.selectionChange(evt);
		}
		if (Debug.DEBUG)
			if (Debug.DEBUG_CONTENT_CHANGE) {
				Debug.println("ContentEvent:EVENTTYPE_STATEMENTSELECTION "
						+ event.StatementID);
			}

		oldStatementID = event.StatementID;

		direction = getDirection(oldStatementID);

	}

	/**
	 * Sends EVENTTYPE_SHIFTRETURN for a statement the model knows, with rich text only for reused
	 * ones. Unknown ids send nothing, and oldStatementID is not updated here.
	 */
	private void firePostShiftKeyChange(ContentChangeEvent event) {
		if (this.viewer.getSODCDocument().getStatement(event.StatementID) == null) {
			return;
		}
		ContentEvent contentEvent = new ContentEvent(this.viewer.getSODCDocument());
		if (this.viewer.getSODCDocument().getStatement(event.StatementID).isReused()) {
			contentEvent.uid = event.StatementID;
			contentEvent.plainText = this.viewer.getSODCDocument().getStatement(
					event.StatementID).getPlainText();
			contentEvent.richText = getStatementRichText(event.StatementID);
			contentEvent.type = ContentEvent.EVENTTYPE_SHIFTRETURN;
		} else {
			contentEvent.uid = event.StatementID;
			contentEvent.plainText = this.viewer.getSODCDocument().getStatement(
					event.StatementID).getPlainText();
			contentEvent.type = ContentEvent.EVENTTYPE_SHIFTRETURN;
		}

		for (int i = 0; i < contentChangeListenerList.size(); i++) {
			ISODCContentChangeListener listener = (ISODCContentChangeListener) contentChangeListenerList
					.get(i);
			listener.contentChanged(contentEvent);
		}
		if (Debug.DEBUG)
			if (Debug.DEBUG_CONTENT_CHANGE) {
				Debug.println("ContentEvent:EVENTTYPE_SHIFTRETURN "
						+ event.StatementID);
			}
	}

	/**
	 * While the viewer's paste flag is set, insert events are not reported; firePostPasteChange
	 * clears the flag when its job finishes. Otherwise a known statement produces
	 * EVENTTYPE_MODIFY, and oldStatementID takes the event's id even when the model has no such
	 * statement.
	 */
	private void firePostInsertChange(ContentChangeEvent event) {
		if (this.viewer.isPasteEventEnabled())
			return;

		ContentEvent contentEvent = null;
		if (this.viewer.getSODCDocument().getStatement(event.StatementID) != null) {

			if (this.viewer.getSODCDocument().getStatement(event.StatementID).isReused()) {
				contentEvent = new ContentEvent(this.viewer.getSODCDocument());
				contentEvent.uid = event.StatementID;
				contentEvent.plainText = this.viewer.getSODCDocument().getStatement(
						event.StatementID).getPlainText();
				contentEvent.richText = getStatementRichText(event.StatementID);
				contentEvent.type = ContentEvent.EVENTTYPE_MODIFY;
			} else {
				contentEvent = new ContentEvent(this.viewer.getSODCDocument());
				contentEvent.uid = event.StatementID;
				contentEvent.plainText = this.viewer.getSODCDocument().getStatement(
						event.StatementID).getPlainText();
				contentEvent.type = ContentEvent.EVENTTYPE_MODIFY;
			}

			for (int i = 0; i < contentChangeListenerList.size(); i++) {
				ISODCContentChangeListener listener = (ISODCContentChangeListener) contentChangeListenerList
						.get(i);
				listener.contentChanged(contentEvent);
			}
		}

		if (Debug.DEBUG)
			if (Debug.DEBUG_CONTENT_CHANGE) {
				Debug.println("ContentEvent:EVENTTYPE_MODIFY "
						+ event.StatementID);
			}
		oldStatementID = event.StatementID;
		contentEvent = null;
	}

	/**
	 * Runs in an Eclipse Job. It sends EVENTTYPE_PASTE for a known statement, with rich text for
	 * reused ones, and then clears the viewer's paste flag and sets oldStatementID whether or not
	 * anything was sent.
	 */
	private void firePostPasteChange(ContentChangeEvent event) {
		Job job = new Job("fire post paste change job") {
			protected IStatus run(IProgressMonitor monitor) {
				System.out.println("job: poste paste change");
				ContentEvent contentEvent = new ContentEvent(DocumentHandler.this.viewer
						.getSODCDocument());
				if (DocumentHandler.this.viewer.getSODCDocument().getStatement(event.StatementID) != null) {
					if (DocumentHandler.this.viewer.getSODCDocument().getStatement(event.StatementID).isReused()) {
						contentEvent.uid = event.StatementID;
						contentEvent.plainText = DocumentHandler.this.viewer.getSODCDocument().getStatement(
								event.StatementID).getPlainText();
						contentEvent.richText = getStatementRichText(event.StatementID);
						contentEvent.type = ContentEvent.EVENTTYPE_PASTE;
					} else {
						contentEvent.uid = event.StatementID;
						contentEvent.plainText = DocumentHandler.this.viewer.getSODCDocument().getStatement(
								event.StatementID).getPlainText();
						contentEvent.type = ContentEvent.EVENTTYPE_PASTE;
					}

					for (int i = 0; i < contentChangeListenerList.size(); i++) {
						ISODCContentChangeListener listener = (ISODCContentChangeListener) contentChangeListenerList
								.get(i);
						listener.contentChanged(contentEvent);
					}
				}

				if (Debug.DEBUG)
					if (Debug.DEBUG_CONTENT_CHANGE) {
						Debug.println("ContentEvent:EVENTTYPE_PASTE "
								+ event.StatementID);
					}
				DocumentHandler.this.viewer.setPasteEventEnabled(false);
				oldStatementID = event.StatementID;
				return Status.OK_STATUS;
			}
		};
		
		job.schedule();
		
	}

	/**
	 * Sends EVENTTYPE_CUT for a known statement, with rich text for reused ones; oldStatementID
	 * takes the event's id either way.
	 */
	private void firePostCutChange(ContentChangeEvent event) {
		ContentEvent contentEvent = new ContentEvent(this.viewer.getSODCDocument());
		if (this.viewer.getSODCDocument().getStatement(event.StatementID) != null) {
			if (this.viewer.getSODCDocument().getStatement(event.StatementID).isReused()) {
				contentEvent.uid = event.StatementID;
				contentEvent.plainText = this.viewer.getSODCDocument().getStatement(
						event.StatementID).getPlainText();
				contentEvent.richText = getStatementRichText(event.StatementID);
				contentEvent.type = ContentEvent.EVENTTYPE_CUT;
			} else {
				contentEvent.uid = event.StatementID;
				contentEvent.plainText = this.viewer.getSODCDocument().getStatement(
						event.StatementID).getPlainText();
				contentEvent.type = ContentEvent.EVENTTYPE_CUT;
			}

			for (int i = 0; i < contentChangeListenerList.size(); i++) {
				ISODCContentChangeListener listener = (ISODCContentChangeListener) contentChangeListenerList
						.get(i);
				listener.contentChanged(contentEvent);
			}
		}
		if (Debug.DEBUG)
			if (Debug.DEBUG_CONTENT_CHANGE) {
				Debug.println("ContentEvent:EVENTTYPE_CUT "
						+ event.StatementID);
			}
		oldStatementID = event.StatementID;
	}

	/**
	 * EVENTTYPE_COPY carries only the id. An empty or unknown id sends nothing and leaves
	 * oldStatementID unchanged.
	 */
	private void firePostCopyChange(ContentChangeEvent event) {
		ContentEvent contentEvent = new ContentEvent(this.viewer.getSODCDocument());
		String id = event.StatementID;
		if (!id.equals("") && this.viewer.getSODCDocument().getStatement(id) != null) {
			if (this.viewer.getSODCDocument().getStatement(event.StatementID).isReused()) {
				contentEvent.uid = event.StatementID;
				contentEvent.type = ContentEvent.EVENTTYPE_COPY;
			} else {
				contentEvent.uid = event.StatementID;
				contentEvent.type = ContentEvent.EVENTTYPE_COPY;
			}

			for (int i = 0; i < contentChangeListenerList.size(); i++) {
				ISODCContentChangeListener listener = (ISODCContentChangeListener) contentChangeListenerList
						.get(i);
				listener.contentChanged(contentEvent);
			}
			oldStatementID = id;
		}
		if (Debug.DEBUG)
			if (Debug.DEBUG_CONTENT_CHANGE) {
				Debug.println("ContentEvent:EVENTTYPE_COPY "
						+ event.StatementID);
			}
	}

	/**
	 * Collects the events of a multi-replace. Example: replace returned 3, so replaceCount is 3.
	 * The first two events only count and record their ids, then return. The third resets the
	 * counter and sends one EVENTTYPE_REPLACEALL whose data is a copy of the distinct ids, then
	 * clears the list. With replaceCount 0 or 1, each event goes out as EVENTTYPE_MODIFY.
	 */
	private void firePostReplaceChange(ContentChangeEvent event) {
		boolean sentReplaceAll = false;
		if (replaceCount > 1) {
			replaceEventCount++;
			if (!replaceIDList.contains(event.StatementID)) {
				replaceIDList.add(event.StatementID);
			}
			if (replaceEventCount != replaceCount) {
				return;
			} else {
				sentReplaceAll = true;
				replaceEventCount = 0;
			}
		}

		ContentEvent contentEvent = new ContentEvent(this.viewer.getSODCDocument());
		if (this.viewer.getSODCDocument().getStatement(event.StatementID) != null) {
			if (this.viewer.getSODCDocument().getStatement(event.StatementID).isReused()) {
				contentEvent.uid = event.StatementID;
				contentEvent.plainText = this.viewer.getSODCDocument().getStatement(
						event.StatementID).getPlainText();
				contentEvent.richText = getStatementRichText(event.StatementID);
				contentEvent.type = sentReplaceAll
						? ContentEvent.EVENTTYPE_REPLACEALL
						: ContentEvent.EVENTTYPE_MODIFY;
				if (sentReplaceAll) {
					// A copy is sent, so clearing the list for the next batch does not change the
					// event's data.
					contentEvent.data = new ArrayList(replaceIDList);
					replaceIDList.clear();
				}
			} else {
				contentEvent.uid = event.StatementID;
				contentEvent.plainText = this.viewer.getSODCDocument().getStatement(
						event.StatementID).getPlainText();
				contentEvent.type = sentReplaceAll
						? ContentEvent.EVENTTYPE_REPLACEALL
						: ContentEvent.EVENTTYPE_MODIFY;
				if (sentReplaceAll) {
					contentEvent.data = new ArrayList(replaceIDList);
					replaceIDList.clear();
				}
			}

			for (int i = 0; i < contentChangeListenerList.size(); i++) {
				ISODCContentChangeListener listener = (ISODCContentChangeListener) contentChangeListenerList
						.get(i);
				listener.contentChanged(contentEvent);
			}
		}
		
		if (Debug.DEBUG)
			if (Debug.DEBUG_CONTENT_CHANGE) {
				Debug.println("ContentEvent:EVENTTYPE_MODIFY "
						+ event.StatementID);
			}
		oldStatementID = event.StatementID;
	}

	/**
	 * Uses oldStatementID instead of the event's id and reads the plain text from the document at
	 * this moment; reused statements also get rich text.
	 */
	private void firePostImageResize(ContentChangeEvent event) {
		ContentEvent contentEvent = new ContentEvent(this.viewer.getSODCDocument());
		if (this.viewer.getSODCDocument().getStatement(oldStatementID) != null) {
			contentEvent.uid = oldStatementID;
			contentEvent.plainText = this.getStatementPlainText(oldStatementID);
			contentEvent.type = ContentEvent.EVENTTYPE_IMAGERESIZE;
			if (this.viewer.getSODCDocument().getStatement(oldStatementID).isReused()) {
				contentEvent.richText = this.getStatementRichText(oldStatementID);
			}
			for (int i = 0; i < contentChangeListenerList.size(); i++) {
				ISODCContentChangeListener listener = (ISODCContentChangeListener) contentChangeListenerList
						.get(i);
				listener.contentChanged(contentEvent);
			}
		}
		if (Debug.DEBUG)
			if (Debug.DEBUG_CONTENT_CHANGE) {
				Debug.println("ContentEvent:EVENTTYPE_IMAGERESIZE "
						+ oldStatementID);
			}
	}

	/**
	 * Remove a listener of various content change events.
	 * 
	 * @param listener
	 *            The listener to be removed.
	 */
	public void removeContentChangeListener(ISODCContentChangeListener listener) {
		if (listener == null) {
			return;
		}
		contentChangeListenerList.remove(listener);
	}

	/**
	 * Add a listener of various content change events.
	 * 
	 * @param listener
	 *            The listener to be added.
	 */
	public void addContentChangeListener(ISODCContentChangeListener listener) {
		if (listener == null) {
			return;
		}
		contentChangeListenerList.add(listener);
	}

	/**
	 * Get the rich text information for a given statement.
	 * 
	 * @param id
	 *            The id of the statement for which the rich text is being
	 *            obtained.
	 * @return The rich text content of the specified statement.
	 */
	public String getStatementRichText(String id) {
		// Reads the section's HTML through the RMT range extension, trims it, and returns it at
		// once when empty. Otherwise it keeps the BODY part, rewrites P paragraphs as TEXT through
		// replaceP2Text, and cuts out the start-to-end marker block. Unknown ids throw.
		String tmp = null;
		XTextRange tmp1 = getXTextRangeByName(id);			

		XTextRangeExt4Rmt ext4rmt = null;
		ext4rmt = (XTextRangeExt4Rmt) UnoRuntime.queryInterface(
				XTextRangeExt4Rmt.class, tmp1);
		tmp = ext4rmt.getRichText();
				
		try {
            UnoRuntime.disopeproxy(tmp1);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        tmp1 = null;
		
		
		tmp = tmp.trim();
		if (tmp.length() == 0) {
			return tmp;
		} else {
			if (Debug.DEBUG)
				if (Debug.DEBUG_STATEMENT) {
					System.err.println(tmp);
				}
			tmp = replaceP2Text(removeExtraContent(tmp));
			StringBuffer buffer = new StringBuffer(tmp);

			if (buffer.length() > 0) {
				//to get rid of <start> and <end> that are not normal HTML tag
				int sposition = buffer.indexOf("<start>");
				int eposition = buffer.indexOf("<end>");
				buffer.replace(sposition, eposition + 5, "");
				tmp = buffer.toString();
			}

		}
		ext4rmt = null;
		return tmp;
	}

	/**
	 * Example: "<HTML><BODY>x</BODY></HTML>" first loses everything before "<BODY". Then the
	 * characters from the closing BODY tag's '>' up to the last character are deleted, and that
	 * last character, the '>' of "</HTML>", closes the tag again, giving "<BODY>x</BODY>". Only
	 * uppercase tags are found.
	 */
	private String removeExtraContent(String tmp) {
		//Extract content between < BODY> and </ BODY > to avoid too many  unnecessary information
		StringBuffer buffer = new StringBuffer(tmp);		
		int position = buffer.indexOf("<BODY");		
		if (position != -1) {
			buffer.replace(0, position, "");
		}
		position = buffer.indexOf("/BODY>");
		if (position != -1) {
			buffer.replace(position + 5, buffer.length() - 1, "");
		}
	
		return buffer.toString();
	}

	/**
	 * Removes the opening and closing tags of the named element and keeps what lies between them,
	 * allowing spaces and attributes: "<DIV class=a>x</ DIV>" gives "x". Nothing changes unless
	 * "<" plus the name appears exactly as given.
	 */
	private String removeTagContent(String html, String tag) {
		String retVal = html;
		if (retVal.indexOf("<" + tag) != -1) {
			retVal = retVal
					.replaceAll("<\\s*" + tag + "\\s*[^>]*>", "").replaceAll("<\\s*/\\s*" + tag + "\\s*>", ""); 	
		}
		return retVal;
	}

	/**
	 * Drops one "<BR>" when a run of them sits right before a closing TEXT tag: the first such tag
	 * when start is true, the last when false. The loop walks back over the run four characters at
	 * a time. Example: "<TEXT>a<BR><BR></TEXT>" loses one BR per call, so the two calls in
	 * replaceP2Text give "<TEXT>a</TEXT>". With no closing TEXT tag, or no BR before it, the text
	 * comes back unchanged.
	 */
	private String removeExtraBRs(String html, boolean start) {
		int lastPos = 0;

		if (start) {
			lastPos = html.indexOf("</TEXT>");
		} else {
			lastPos = html.lastIndexOf("</TEXT>");
		}

		String subStr = "";
		if (lastPos != -1)
			subStr = html.substring(lastPos - 4, lastPos);
		else
			lastPos = 0;

		boolean hasBR = false;
		while (subStr.equals("<BR>")) {
			lastPos -= 4;
			subStr = html.substring(lastPos - 4, lastPos);
			hasBR = true;
		}

		// In the start case, lastPos moves past the first BR of the run, so that BR ends up in
		// before, where the removal looks for it.
		if (start)
			lastPos += 4;
		String before = html.substring(0, lastPos);
		String after = html.substring(lastPos);

		if (hasBR) {
			if (start) {
				String temp1 = before.substring(0, before.lastIndexOf("<BR>"));
				String temp2 = before.substring(before.lastIndexOf("<BR>") + 4);
				before = temp1 + temp2;
			} else {
				String temp1 = after.substring(0, after.lastIndexOf("<BR>"));
				String temp2 = after.substring(after.lastIndexOf("<BR>") + 4);
				after = temp1 + temp2;
			}
		}

		String ret = before + after;
		
		before = null;
		after = null;
		subStr = null;
		return ret;
	}

	/**
	 * Turns the office's HTML into the module's TEXT markup. DIV and SPAN tags go, the text ",
	 * monospace" is removed, and "</P>" becomes "</TEXT>". Outside tables the first "<P" of each
	 * stretch becomes "<TEXT" and later ones "<BR><TEXT"; inside a table every "<P" becomes
	 * "<TEXT". Example: "<P>a</P><P>b</P>" gives "<TEXT>a</TEXT><BR><TEXT>b</TEXT>".
	 */
	private String replaceP2Text(String text) {
		String content = removeTagContent(text, "DIV");
		content = removeTagContent(content, "SPAN");
		content = content.replaceAll(", monospace", "");
		content = content.replaceAll("</P>", "</TEXT>");

		int tableStart = content.indexOf("<TABLE", 0);
		int tableEnd = 0;

		int firstPos = 0;
		String ret = "";
		String beforeTable = "";
		String inTable = "";

		while (tableStart != -1) {
			firstPos = content.indexOf("<P", tableEnd);
			// The paragraph counts only when it lies between the previous table's end and this
			// table's start. Otherwise no paragraph separates the two tables, and a closing tag
			// plus an &nbsp; paragraph are emitted instead. That is the same spacer
			// setStatementRichText appends after a table.
			if ((firstPos + 2) > tableEnd && (firstPos + 2) < tableStart) {
				beforeTable = content.substring(tableEnd, firstPos + 2);
				beforeTable = beforeTable.replaceAll("<P", "<TEXT");
				ret += beforeTable;
				beforeTable = content.substring(firstPos + 2, tableStart);
				beforeTable = beforeTable.replaceAll("<P", "<BR><TEXT");
				ret += beforeTable;
			} else {
				ret += "</TABLE><TEXT>&nbsp;</TEXT>";
			}
			// tableEnd points at "</TABLE>", so the closing tag is carried into the following
			// stretch rather than into inTable.
			tableEnd = content.indexOf("</TABLE>", tableStart);
			inTable = content.substring(tableStart, tableEnd);
			inTable = inTable.replaceAll("<P", "<TEXT");
			ret += inTable;
			tableStart = content.indexOf("<TABLE", tableEnd);
		}

		String last = content.substring(tableEnd);
		firstPos = last.indexOf("<P");
		// Everything up to and including the first "<P" after the last table is copied with that
		// tag renamed to "<TEXT".
		String lastFirst = last.substring(0, firstPos + 2);
		lastFirst = lastFirst.replaceAll("<P", "<TEXT");
		ret += lastFirst;
		last = last.substring(firstPos + 2);

		// for multiple P's without TEXT tags
		last = last.replaceAll("<P", "<BR><TEXT");

		ret += last;

		ret = removeExtraBRs(ret, true);
		ret = removeExtraBRs(ret, false);
		
		content = null;
		last = null;
		inTable = null;
		beforeTable = null;
		return ret;
	}

	/**
	 * Set a paragraph property of the paragraph at the current cursor
	 * position.
	 * 
	 * @param propertyName
	 *            The property name being set.
	 * @param object
	 *            The value to be applied for the
	 *            <code>propertyName</code>.
	 * @see #getParagraphProperties(String)
	 */
	public void setParagraphProperties(String propertyName, Object object) {
		// The property goes to the paragraph holding the view cursor's start. Errors are printed
		// and ignored.
		XParagraphCursor xParagraphCursor = getXParagraphCursor();
		XPropertySet xParagraphPropertySet = (XPropertySet) UnoRuntime
				.queryInterface(XPropertySet.class, xParagraphCursor);
		try {
			xParagraphPropertySet.setPropertyValue(propertyName, object);
		} catch (com.sun.star.uno.Exception e) {
			e.printStackTrace();
		}
		xParagraphCursor = null;
		xParagraphPropertySet = null;
	}

	/**
	 * A new model cursor at the view cursor's start, so moving it does not move the visible
	 * cursor.
	 */
	protected XParagraphCursor getXParagraphCursor() {
		XText xText = mxDoc.getText();
		XTextViewCursor xTextViewCursor = this.getXTextViewCursorSupplier().getViewCursor();
		XTextCursor xTextCursor = xText
				.createTextCursorByRange(xTextViewCursor.getStart());
		XParagraphCursor xParagraphCursor = null;
		xParagraphCursor = (XParagraphCursor) UnoRuntime.queryInterface(
				XParagraphCursor.class, xTextCursor);
		
		try {
            UnoRuntime.disopeproxy(xTextCursor);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        xText = null;
        xTextCursor = null;
		return xParagraphCursor;
	}

	/**
	 * Same as getXParagraphCursor but for words; getXPropertySet widens it to the word around the
	 * cursor.
	 */
	protected XWordCursor getXWordCursor() {
		XText xText = mxDoc.getText();
		XTextViewCursor xTextViewCursor = this.getXTextViewCursorSupplier().getViewCursor();
		XTextCursor xTextCursor = xText
				.createTextCursorByRange(xTextViewCursor.getStart());
		XWordCursor xWordCursor = null;
		xWordCursor = (XWordCursor) UnoRuntime.queryInterface(
				XWordCursor.class, xTextCursor);
		
		try {
            UnoRuntime.disopeproxy(xTextCursor);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        xText = null;
        xTextCursor = null;
		return xWordCursor;
	}

	/**
	 * Get a paragraph property value.
	 * 
	 * @param propertyName
	 *            The property name of the item being retrieved.
	 * @return The value of the specified property name.
	 * @see #setParagraphProperties(String, Object)
	 */
	public Object getParagraphProperties(String propertyName) {
		Object obj = null;
		XParagraphCursor xParagraphCursor = getXParagraphCursor();
		XPropertySet xParagraphPropertySet = (XPropertySet) UnoRuntime
				.queryInterface(XPropertySet.class, xParagraphCursor);
		try {
			obj = xParagraphPropertySet.getPropertyValue(propertyName);
		} catch (UnknownPropertyException e) {
			e.printStackTrace();
		} catch (WrappedTargetException e) {
			e.printStackTrace();
		}
		xParagraphCursor = null;
		xParagraphPropertySet = null;
		return obj;
	}

	/**
	 * Only the last selected range decides the result. An empty range inside a word is widened to
	 * the whole word, so queries and changes apply to that word; at a word boundary the collapsed
	 * cursor is used. An empty range list, or a selection that is no list of ranges, gives null.
	 */
	protected XPropertySet getXPropertySet() {
		XTextRange[] selectedTexts = getSelectedTextRange();
		XPropertySet xCursorProps = null;
		for (int intCounter = 0; selectedTexts != null && intCounter < selectedTexts.length; intCounter++) {
			if (selectedTexts[intCounter].getString().length() == 0) {
				XWordCursor xWordCursor = getXWordCursor();
				if (!xWordCursor.isStartOfWord() && !xWordCursor.isEndOfWord()) {
					xWordCursor.gotoStartOfWord(false);
					xWordCursor.gotoEndOfWord(true);
				}
				xCursorProps = (XPropertySet) UnoRuntime.queryInterface(
						XPropertySet.class, xWordCursor);
				xWordCursor = null;
			} else {
				xCursorProps = (XPropertySet) UnoRuntime.queryInterface(
						XPropertySet.class, selectedTexts[intCounter]);
			}
		}
		return xCursorProps;
	}

	/**
	 * Returns each selected range as an XTextRange. A disposed selection supplier shows an error
	 * dialog. A selection that is not an indexed list, such as a graphic, returns null, and
	 * entries that fail to load stay null in the array.
	 */
	protected XTextRange[] getSelectedTextRange() {
		Object objectSelection = null;
		try {
			objectSelection = getXSelectionSupplier().getSelection();
		} catch (DisposedException disposedexception) {
			MessageDialog.openError(null, "", disposedexception.getMessage());
		}
		XIndexAccess xindexaccess = (XIndexAccess) UnoRuntime.queryInterface(
				XIndexAccess.class, objectSelection);
		if (xindexaccess == null) {
			return null;
		}
		XTextRange[] selectedTexts = new XTextRange[xindexaccess.getCount()];
		for (int intCounter = 0; intCounter < xindexaccess.getCount(); intCounter++) {
			try {
				XTextRange xTextRange = (XTextRange) UnoRuntime.queryInterface(
						XTextRange.class, xindexaccess.getByIndex(intCounter));
				selectedTexts[intCounter] = xTextRange;
			} catch (com.sun.star.lang.IndexOutOfBoundsException indexoutofboundsexception) {
				indexoutofboundsexception.printStackTrace();
			} catch (WrappedTargetException wrappedtargetexception) {
				wrappedtargetexception.printStackTrace();
			}
		}

		return selectedTexts;
	}

	/**
	 * @return A list of selected plain text.
	 */
	public String[] getSelectedText() {
		XTextRange[] ranges = getSelectedTextRange();

		String[] selections = null;
		// An empty range list, or a selection that is no list of ranges, gives null rather than
		// an empty array.
		if (ranges == null) {
			return null;
		} else if (ranges.length == 0) {
			selections = null;
		} else {
			selections = new String[ranges.length];
		}
		for (int i = 0; i < ranges.length; i++) {
			selections[i] = ranges[i].getString();
			try {
                UnoRuntime.disopeproxy(ranges[i]);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            ranges[i] = null;
		}
		ranges = null;
		return selections;
	}

	/**
	 * Get the specified textual property.
	 * 
	 * @param propertyName
	 *            The name of the property to be retrieved.
	 * @return The specified property value, <code>null</code> otherwise.
	 * @see #setTextProperties(String, Object)
	 */
	public Object getTextProperties(String propertyName) {
		// Returns null when nothing is selected or the property cannot be read; read errors are
		// printed.
		Object object = null;
		XPropertySet xPropertySet = getXPropertySet();
		try {
			if (xPropertySet != null) {
				object = xPropertySet.getPropertyValue(propertyName);
			}
		} catch (UnknownPropertyException e) {
			e.printStackTrace();
		} catch (WrappedTargetException e) {
			e.printStackTrace();
		}

		return object;
	}

	/**
	 * Set the specified textual property for the current text selection.
	 * 
	 * @param propertyName
	 *            The name of the property to be set.
	 * @param object
	 *            The property value.
	 * @see #getTextProperties(String)
	 */
	public void setTextProperties(String propertyName, Object object) {

		// Font name and height are not set as properties. They are dispatched as SetFontName and
		// SetFontSize with full argument lists: object supplies the family name or the height, and
		// the other members are fixed. Every other property goes straight to the selection's
		// property set, and is dropped when no text is selected.
		try {
			if (propertyName.equals("CharFontName")) {
				PropertyValue[] props = new PropertyValue[5];
				props[0] = new PropertyValue();
				props[0].Name = "CharFontName.StyleName";
				props[0].Value = new String("");
				props[1] = new PropertyValue();
				props[1].Name = "CharFontName.Pitch";
				props[1].Value = new Short((short) 0);
				props[2] = new PropertyValue();
				props[2].Name = "CharFontName.CharSet";
				props[2].Value = new Short((short) 0);
				props[3] = new PropertyValue();
				props[3].Name = "CharFontName.Family";
				props[3].Value = new Short((short) 0);
				props[4] = new PropertyValue();
				props[4].Name = "CharFontName.FamilyName";
				props[4].Value = object;
				this.getViewer().executeSodcCommand("SetFontName", props);
				props = null;
			} else if (propertyName.equals("CharHeight")) {
				PropertyValue[] props = new PropertyValue[3];
				props[0] = new PropertyValue();
				props[0].Name = new String("FontHeight.Height");
				props[0].Value = object;
				props[1] = new PropertyValue();
				props[1].Name = new String("FontHeight.Prop");
				props[1].Value = new Short((short) 100);
				props[2] = new PropertyValue();
				props[2].Name = new String("FontHeight.Diff");
				props[2].Value = new Float(0);
				this.getViewer().executeSodcCommand("SetFontSize", props);
				props = null;
			} else {
				XPropertySet xPropertySet = getXPropertySet();
				if (xPropertySet != null) {
					xPropertySet.setPropertyValue(propertyName, object);
				}
			}
		} catch (com.sun.star.uno.Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Create a statement with the specified statement id.
	 * 
	 * @param id
	 *            The statement id.
	 * @param content
	 *            The content of the statement.
	 * @return The statement that was created.
	 */
	protected ISODCStatement createStatement(String id, String content) {
		ISODCStatement statement = new SODCStatement(this);
		statement.setSODCStatementID(id);
		return statement;
	}

	/**
	 * Disable the standard office tools from being added to the editor.
	 * 
	 */
	public void disableAllBars() {
		// Hides the eight standard bars one at a time through setBarVisible.
		setBarVisible(RMTConstants.MAINTOOLBAR, false);
		setBarVisible(RMTConstants.FORMULABAR, false);
		setBarVisible(RMTConstants.FUNCTIONBAR, false);
		setBarVisible(RMTConstants.MENUBAR, false);
		setBarVisible(RMTConstants.OBJECTBAR, false);
		setBarVisible(RMTConstants.OPTIONBAR, false);
		setBarVisible(RMTConstants.PRESENTATIONBAR, false);
		setBarVisible(RMTConstants.STATUSBAR, false);		
	}

	/**
	 * Bars whose toggle command has Handle 0 are skipped.
	 */
	protected void setBarVisible(int bar, boolean visible) {
		PropertyValue pair = RMTUtil.getToggleCommand(bar);
		if (pair.Handle == 0)
			return;
		executeCommand((short) pair.Handle, pair, visible);
	}

	/**
	 * Get an array of available font names.
	 * 
	 * @return As array of available font names.
	 */
	public String[] getAvailableFontNames() {
		return mxDoc.getAvailableFontNames();
	}

	/**
	 * Get an array of available font sizes.
	 * 
	 * @param fontName
	 *            The font name to be used.
	 * @return The array of available font sizes for the specified font.
	 */
	public int[] getFontSizes(String fontName) {
		return mxDoc.getFontSizes(fontName);
	}

	/**
	 * @param id
	 *            The id of the statement to be extracted.
	 * @return The plain text content of the specified statement.
	 */
	public String getStatementPlainText(String id) {
		// Returns the section's text without formatting; unknown ids throw.
		XTextRange tmp1 = getXTextRangeByName(id);
		String tmp = tmp1.getString();
		try {
            UnoRuntime.disopeproxy(tmp1);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        tmp1 = null;
		return tmp;
	}

	/**
	 * @return The viewer this document handler is providing module access.
	 */
	public IRMTDocumentViewer getViewer() {
		return viewer;
	}

	/**
	 * @return The frame associated with the document.
	 */
	public RemoteOfficeFrame getFrame() {
		return frame;
	}

	/**
	 * Add a status change listener. The listener will be fired if the
	 * formatting of the text changes.
	 * 
	 */
	public void addSODCStatusChangeListener() {
		
		// Each office status change is passed to fireStatusChange through RMTUtil.asyncRun. The
		// final copy lets the Runnable capture the event, and the listener is kept for dispose.
		xRmtStatusListener = new XRmtStatusListener() {
			
			public void statusChanged(StateChangeEvent stateEvent) {
				final StateChangeEvent event = stateEvent;
				RMTUtil.asyncRun(new Runnable() {
					public void run() {
						fireStatusChange(event);
					}
				});
			}
			
			public void disposing(com.sun.star.lang.EventObject eventObject) {
			}
		};
		
        mxDoc.addRmtStatusListener(xRmtStatusListener);
	}

	/**
	 * Maps the office change type to the module's status type and stores the new state in
	 * styleProvider under the matching character property name. Other change types are still
	 * forwarded with their state, but with no event type set and no cache update.
	 */
	private void fireStatusChange(StateChangeEvent evt) {
		StatusEvent event = new StatusEvent(this.viewer.getSODCDocument());
		
		if (evt.ChangeType == StateChangeType.FONTNAME) {
			event.eventType = StatusEvent.FONTNAME;
			styleProvider.put("CharFontName", evt.State);
		} else if (evt.ChangeType == StateChangeType.FONTSIZE) {
			event.eventType = StatusEvent.FONTSIZE;
			styleProvider.put("CharHeight", evt.State);
		} else if (evt.ChangeType == StateChangeType.FONTBOLD) {
			event.eventType = StatusEvent.FONTBOLD;
			styleProvider.put("CharBold", evt.State);
		} else if (evt.ChangeType == StateChangeType.FONTITALIC) {
			event.eventType = StatusEvent.FONTITALIC;
			styleProvider.put("CharItalic", evt.State);
		} else if (evt.ChangeType == StateChangeType.FONTUNDERLINE) {
			event.eventType = StatusEvent.FONTUNDERLINE;
			styleProvider.put("CharUnderline", evt.State);
		}
		event.state = evt.State;
		event.statementID = evt.StatementID;
		

		for (int i = 0; i < statusListeners.size(); i++) {
			ISODCStatusChangeListener listener = (ISODCStatusChangeListener) statusListeners
					.get(i);
			listener.statusChanged(event);
		}
	}

	/**
	 * Null until a status event of that kind has been seen.
	 */
	public Object getStyleState(String key) {
		return styleProvider.get(key);
	}
	
	/**
	 * @return An array of the currently selected plain text information.
	 */
	public ISelectedPlainText[] getSelectedPlainTexts() {
		// Produces one SelectedPlainText per range that touches statements. Select type 1 is given
		// when the range text contains the statement's whole plain text, 2 otherwise: for
		// statement text "abc", range "xabcy" gives 1 and "bc" gives 2. A single range spanning
		// several statements marks all of them 1 without comparing. A null range list gives an
		// empty array.
		XTextRange[] ranges = getSelectedTextRange();

		List list = new ArrayList();

		if (ranges == null) {
			return new ISelectedPlainText[0];
		} else if (ranges.length == 0) {
			list = Collections.EMPTY_LIST;
		} else {
			list = new ArrayList();
		}
		XTextRangeExt4Rmt ext4rmt = null;
		String[] ids = null;
		ISelectedStatement[] selStatements = new ISelectedStatement[0];
		// select type 1: whole statement, 2: part of the statement
		if (ranges.length != 1) {
			for (int i = 0; i < ranges.length; i++) {
				ext4rmt = (XTextRangeExt4Rmt) UnoRuntime.queryInterface(
						XTextRangeExt4Rmt.class, ranges[i]);
				if (ext4rmt != null) {
					ids = ext4rmt.getStatementIDs();
					if (ids != null && ids.length > 0) {
						selStatements = new SelectedStatement[ids.length];
						for (int j = 0; j < ids.length; j++) {
							String entireTxt = getStatementPlainText(ids[j]);
							String rangeTxt = ranges[i].getString();
							selStatements[j] = new SelectedStatement();
							if (rangeTxt.indexOf(entireTxt) != -1) {
								selStatements[j]
										.setSelectType((short) 1);
							} else {
								selStatements[j]
										.setSelectType((short) 2);
							}

							selStatements[j].setStatementID(ids[j]);
						}
						ISelectedPlainText plain = new SelectedPlainText();
						plain.setPlainText(ranges[i].getString());
						plain.setSelectedStatements(selStatements);
						list.add(plain);
					}
				}

			}

		} else {
			ext4rmt = (XTextRangeExt4Rmt) UnoRuntime.queryInterface(
					XTextRangeExt4Rmt.class, ranges[0]);
			if (ext4rmt != null) {
				ids = ext4rmt.getStatementIDs();
				if (ids != null && ids.length > 0) {
					selStatements = new SelectedStatement[ids.length];
					if (ids.length != 1) {
						for (int j = 0; j < ids.length; j++) {
							selStatements[j] = new SelectedStatement();
							selStatements[j]
									.setSelectType((short) 1);
							selStatements[j].setStatementID(ids[j]);
						}
					} else {
						String entireTxt = getStatementPlainText(ids[0]);
						String rangeTxt = ranges[0].getString();
						selStatements[0] = new SelectedStatement();
						if (rangeTxt.indexOf(entireTxt) != -1) {
							selStatements[0]
									.setSelectType((short) 1);
						} else {
							selStatements[0]
									.setSelectType((short) 2);
						}
						selStatements[0].setStatementID(ids[0]);
					}

					ISelectedPlainText plain = new SelectedPlainText();
					plain.setPlainText(ranges[0].getString());
					plain.setSelectedStatements(selStatements);
					list.add(plain);
				}
			}
		}
		// The result is empty when no range touched any statement, even if there were ranges.
		if (selStatements.length == 0) {
			list = Collections.EMPTY_LIST;
		}
		ISelectedPlainText[] plain = new SelectedPlainText[list.size()];
		list.toArray(plain);
		return plain;
	}

	/**
	 * Reports "IMAGE_SUPPORT" for a selected graphic and "TEXT_SUPPORT" for any other selection.
	 */
	public synchronized String getSelectionType() {
		Object selection = this.getXSelectionSupplier().getSelection();
		XServiceInfo xserviceinfo = (XServiceInfo) UnoRuntime.queryInterface(
				XServiceInfo.class, selection);

		if (xserviceinfo.supportsService("com.sun.star.text.TextGraphicObject")) {
			xserviceinfo = null;
			selection = null;
			return "IMAGE_SUPPORT";
		} else {
			xserviceinfo = null;
			selection = null;
			return "TEXT_SUPPORT";
		}
	}
	
	/**
	 * @return An array of the currently selected rich text information.
	 */
	public ISelectedRichText[] getSelectedRichTexts() {
		// Converts the document's selected rich texts into model objects. A single entry with no
		// statements gives an empty array.
		com.sun.star.text.SelectedRichText[] richText = mxDoc
				.getSelectedRichTexts();

		if (richText.length == 1 && richText[0].statements.length == 0) {
			return new ISelectedRichText[0];
		}

		ISelectedRichText[] sr = new ISelectedRichText[richText.length];

		for (int i = 0; i < richText.length; i++) {

			sr[i] = new com.ibm.sodc2rmt.model.impl.SelectedRichText();

			sr[i].setRichText(richText[i].richText);

			ISelectedStatement[] ss = new ISelectedStatement[richText[i].statements.length];

			for (int j = 0; j < ss.length; j++) {

				ss[j] = new SelectedStatement();

				ss[j].setSelectType(richText[i].statements[j].selectionType);
				ss[j].setStatementID(richText[i].statements[j].statementID);

			}

			sr[i].setSelectedStatements(ss);

		}

		return sr;
	}

	/**
	 * @return The color of current character
	 */
	public Color getCurrentCharColor() {
		// Color at the view cursor's start, read through a model text cursor placed there.
		// Failures to read or parse the value give null.
		Color color = null;

		XText xText = mxDoc.getText();
		
		XTextViewCursor oldCur = this.getXTextViewCursorSupplier().getViewCursor();	
		XTextRange oldRange = (XTextRange) UnoRuntime.queryInterface(
				XTextRange.class, oldCur);
		if(Debug.DEBUG) {
			System.out.println("old range content: " + oldRange.getString());
		}
		XTextCursor oldTextCursor = xText.createTextCursor();	
		oldTextCursor.gotoRange(oldRange, false);
		if(Debug.DEBUG) {
			System.out.println("oldTextCursor content: " + oldTextCursor.getString());
		}
		
		Object obj = null;
		XPropertySet xPropertySet = (XPropertySet) UnoRuntime.queryInterface(
				XPropertySet.class, oldTextCursor);
		try {
			obj = xPropertySet.getPropertyValue("CharColor");
			// The UNO value is parsed from its string form into a long before conversion.
			color = longToColor(Long.valueOf(obj.toString()));
			if(Debug.DEBUG) {
				System.out.print(color.toString());
			}
		} catch (com.sun.star.uno.Exception e) {
			return null;
		} catch (NumberFormatException ne) {
			return null;
		}
		
		try {
            UnoRuntime.disopeproxy(oldRange);
            UnoRuntime.disopeproxy(oldTextCursor);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        xText = null;
        oldCur = null;
        oldRange = null;
        oldTextCursor = null;
        xPropertySet = null;
		return color;
	}

	/**
	 * Read the font name, size, bold, italic and underline state at the view
	 * cursor into the character style cache.
	 */
	public void getCurrentCharstyle() {
		XTextViewCursor oldCur = this.getXTextViewCursorSupplier().getViewCursor();
		if (oldCur != null) {
			// Defaults come first: the preferred font, 12, and false for bold, italic and
			// underline. Each slot is replaced only by a value of the expected type.
			charStyle[0] = getDefaultFont();
			charStyle[1] = new Float((float) 12);
			charStyle[2] = false ;
			charStyle[3] = false ;
			charStyle[4] = false ;
			XPropertySet xPropertySet = (XPropertySet) UnoRuntime.queryInterface(
					XPropertySet.class, oldCur);

			Object temp = null;
			try {
				temp = xPropertySet.getPropertyValue("CharFontName");
				if (temp instanceof String)
					charStyle[0] = temp;
				temp = xPropertySet.getPropertyValue("CharHeight");
				if (temp instanceof Float)
					charStyle[1] = temp;
				temp = xPropertySet.getPropertyValue("CharWeight");
				// Bold is set only at weight exactly 150, italic only for ITALIC, and underline
				// only at value 1.
				if (temp instanceof Float && temp.equals(new Float(150f)))
					charStyle[2] = true;
				temp = xPropertySet.getPropertyValue("CharPosture");

				if (temp instanceof FontSlant && temp == FontSlant.ITALIC)
					charStyle[3] = true;

				temp = xPropertySet.getPropertyValue("CharUnderline");
				if (temp instanceof Short && ((Short) temp).shortValue() == 1)
					charStyle[4] = true;
				oldCur = null;
				xPropertySet = null;
			} catch (UnknownPropertyException e) {
				// A failed read keeps the defaults for the slots not yet read; slots read before
				// the failure keep their new values.
				System.out.print("UnknownPropertyException");
				e.printStackTrace();
			} catch (WrappedTargetException e) {
				System.out.print("WrappedTargetException");
				e.printStackTrace();
			}
			 
		}

		
	}
	
	/**
	 * Splits an RGB integer: 0x336699 gives red 51, green 102 and blue 153. Negative values give
	 * black. The Color is created without a device.
	 */
	protected Color longToColor(long value) {
		if (value < 0) {
			return new Color(null, 0,0,0);
		}
		
		int red = (int) (value >> 16);
		int green = (int) (value >> 8 & 0xff); 
		int blue = (int) (value & 0xff);
		return new Color(null, red, green, blue);
	}

	protected XExtendedToolkit getXExtendedToolkit() {
		return (XExtendedToolkit) UnoRuntime
				.queryInterface(XExtendedToolkit.class, RemoteOfficeFrame
						.getXToolkit());
	}
	
	public void setDragSourceEnable(boolean enabled) {
		mxDoc.setDragSourceEnabled(enabled);
	}
	
	/**
	 * Returns true when any option, or the cursor's statement or offset, differs from the previous
	 * call. It records the current values in every case, so each call compares with the one
	 * before; the first call compares with a fresh StatementPosition.
	 */
	private boolean isSearchOptionChanged(boolean forwardSearch, boolean wholeWord, boolean matchCase) {
		boolean ret = forwardSearch != this.prevForwardSearch ||
				wholeWord != this.prevWholeWord ||
				matchCase != this.prevMatchCase;
		
		String[] id = new String[1];
		short[] offset = new short[1];
		
		mxDoc.getCurrentCursorPos(id, offset);
		
		if (this.prevPosition == null) {
			this.prevPosition = new StatementPosition();
		}
		
		ret = ret || 
			 (!id[0].equals(this.prevPosition.getId())) ||
			 (offset[0] != this.prevPosition.getOffset());
		
		this.prevForwardSearch = forwardSearch;
		this.prevWholeWord = wholeWord;
		this.prevMatchCase = matchCase;
		this.prevPosition.setStatementId(id[0]);
		this.prevPosition.setOffset(offset[0]);
		
		return ret;
	}
	
	/**
	 * Select the next match or all matches of the search string.
	 * 
	 * @param strFind the string to be searched
	 * @param forwardSearch true if search forward, false otherwise
	 * @param searchAll true if search all, false otherwise
	 * @param wholeWord true if search whole word, false otherwise
	 * @param matchCase true if match case, false otherwise
	 * @return 0 if nothing was found; 1 if the next match was selected; the
	 *         number of matches when searching all; -1 if the search options
	 *         could not be set and nothing was found
	 */
	public int find(String strFind, boolean forwardSearch, boolean searchAll,
			boolean wholeWord, boolean matchCase) {
		XSearchable xSearch = (XSearchable) UnoRuntime.queryInterface(
				XSearchable.class, getXTextDocument());
		XSearchDescriptor xSearchDesc = xSearch.createSearchDescriptor();
		xSearchDesc.setSearchString(strFind);
		XTextViewCursor xTextViewCursor = null;
		XIndexAccess xIndexAcc = null;
		XTextRange viewCursor = null;
		int retValue = 0;
		
		try {
			// A failure sets -1, but the search still runs, and a match overwrites that value.
			xSearchDesc.setPropertyValue("SearchBackwards", new Boolean(
					!forwardSearch));
			xSearchDesc.setPropertyValue("SearchWords", new Boolean(wholeWord));
			xSearchDesc.setPropertyValue("SearchCaseSensitive", new Boolean(
					matchCase));
		} catch (UnknownPropertyException e) {			
			e.printStackTrace();
			retValue = -1;
		} catch (PropertyVetoException e) {			
			e.printStackTrace();
			retValue = -1;
		} catch (com.sun.star.lang.IllegalArgumentException e) {
			e.printStackTrace();
			retValue = -1;
		} catch (WrappedTargetException e) {
			e.printStackTrace();
			retValue = -1;
		}

		//retValue = 0 not found; -1 error
		if (searchAll) {
			// findAll selects every match at once, and the number of matches is returned.
			xIndexAcc = xSearch.findAll(xSearchDesc);
			if (xIndexAcc != null) {
				/* make cursor visible */
				this.setSelection(xIndexAcc);
				retValue = xIndexAcc.getCount();
			} 
		} else {
			// Changing options or moving the cursor clears the stop flag, so a search that ran out
			// of matches can start again.
			if (isSearchOptionChanged(forwardSearch, wholeWord, matchCase)) {
				if (this.toBeginOrEnd) {
					this.toBeginOrEnd = false;
				}
			}

			if (!this.toBeginOrEnd) {
				xTextViewCursor = this.getXTextViewCursorSupplier().getViewCursor();
				// Forward searches begin at the end of the current selection and backward ones at
				// its start, so the match selected last time is not found again.
				if (forwardSearch) {
					viewCursor = xTextViewCursor.getEnd();
				} else {
					viewCursor = xTextViewCursor.getStart();
				}
				prevFindObj = viewCursor;

				if (prevFindObj != null) {
					prevFindObj = xSearch.findNext(prevFindObj, xSearchDesc);
				}

				if (prevFindObj != null) {
					/* make cursor visible */
					this.setSelection(prevFindObj);
					retValue = 1;
				} else {
					// No match sets toBeginOrEnd; later calls return 0 until the options or the
					// position change.
					this.toBeginOrEnd = true;
				}
			}
		}
		xSearch = null;
		xSearchDesc = null;
		xIndexAcc = null;
		viewCursor = null;
		return retValue;
	}

	/**
	 * Replaces using the options of the last find. replaceAll returns the number of replacements.
	 * A single replace finds the next match from the view cursor and replaces it unless its
	 * statement is read-only. The result goes to replaceCount, which firePostReplaceChange uses to
	 * group the office events that follow.
	 */
	public int replace(String strFind, String strReplace, boolean replaceAll) {
		int retValue = 0;
		XReplaceable xReplace = (XReplaceable) UnoRuntime.queryInterface(
				XReplaceable.class, mxDoc);
		XReplaceDescriptor xReplaceDesc = xReplace.createReplaceDescriptor();
		xReplaceDesc.setSearchString(strFind);
		xReplaceDesc.setReplaceString(strReplace);

		XTextViewCursor xTextViewCursor = null;
		XTextRange viewCursor = null;
		XTextRange xTextRange = null;
		ISODCStatement statement = null;

		try {
			xReplaceDesc.setPropertyValue("SearchBackwards", new Boolean(
					!prevForwardSearch));
			xReplaceDesc.setPropertyValue("SearchWords", new Boolean(
					prevWholeWord));
			xReplaceDesc.setPropertyValue("SearchCaseSensitive", new Boolean(
					prevMatchCase));
		} catch (UnknownPropertyException e) {
			e.printStackTrace();
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		} catch (com.sun.star.lang.IllegalArgumentException e) {
			e.printStackTrace();
		} catch (WrappedTargetException e) {
			e.printStackTrace();
		}

		if (replaceAll) {
			retValue = xReplace.replaceAll(xReplaceDesc);
		} else {
			xTextViewCursor = this.getXTextViewCursorSupplier().getViewCursor();

			// The search starts at the selection's start going forward and at its end going
			// backward, the reverse of find, so the match that find just selected is the one
			// replaced.
			if (this.prevForwardSearch) {
				viewCursor = xTextViewCursor.getStart();
			} else {
				viewCursor = xTextViewCursor.getEnd();
			}

			prevFindObj = viewCursor;
			if (prevFindObj != null) {
				prevFindObj = xReplace.findNext(prevFindObj, xReplaceDesc);
			}

			if (prevFindObj != null) {
				xTextRange = (XTextRange) UnoRuntime.queryInterface(XTextRange.class, prevFindObj);
				xTextViewCursor.gotoRange(xTextRange, false);
				// The statement is looked up at the cursor after it has moved onto the match. A
				// read-only statement returns 0 without replacing and leaves replaceCount
				// unchanged.
				statement = this.viewer.getSODCDocument().getStatement(this.getCursorPosition().getId());
				if (statement.isReadOnly())	{
					viewCursor = null;
					xReplace = null;
					xReplaceDesc = null;
					statement = null;
					
					try {
                        UnoRuntime.disopeproxy(xTextRange);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
					xTextRange = null;
					return retValue;
				}
				xTextRange.setString(strReplace);			
				retValue = 1;
			}
		}
		
		replaceCount = retValue;

		
		try {
            UnoRuntime.disopeproxy(xTextRange);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        viewCursor = null;
        xTextRange = null;
        xReplace = null;
        xReplaceDesc = null;
        statement = null;
        return retValue;
	}
	
	/**
	 * Runs each queued office event on the SWT display thread. Change type values 1 to 10 map to
	 * the insert, delete, replace, cut, copy, paste, image-resize, return, shift-return and
	 * section-selection handlers; other values are ignored.
	 */
	public void processEvent(final Object obj) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				ContentChangeEvent event = (ContentChangeEvent) obj;
				switch (event.ChangeType.getValue()) {
				case 1:
					firePostInsertChange(event);
					break;
				case 2:
					fireDeleteContentChange(event);
					break;
				case 3:
					firePostReplaceChange(event);
					break;
				case 4:
					firePostCutChange(event);
					break;
				case 5:
					firePostCopyChange(event);
					break;
				case 6:
					firePostPasteChange(event);
					break;
				case 7:
					firePostImageResize(event);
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
				default:
					break;
				}
			}
		});		
	}
	
	/**
	 * Creates the exception-editor table at the document start with one extra row, which
	 * manipulateTable removes again: nRows 3 gives 4 rows at first and 3 afterward. Returns false
	 * on UNO errors.
	 */
	public boolean createTableForExcEditor(int nRows, int nColumns) {

		XMultiServiceFactory xmultiservicefactoryDocument = getXMultiServiceFactory();
		XText xText = mxDoc.getText();

		try {
			excEditorTable = (XTextTable) UnoRuntime.queryInterface(
					XTextTable.class,
					xmultiservicefactoryDocument
							.createInstance("com.sun.star.text.TextTable"));

			excEditorTable.initialize(nRows + 1, nColumns);

			xText.insertTextContent(xText.getStart(), excEditorTable, false);
			manipulateTable(excEditorTable);

		} catch (com.sun.star.uno.Exception e) {
			xmultiservicefactoryDocument = null;
			xText = null;
			e.printStackTrace(System.out);
			return false;
		}

		xmultiservicefactoryDocument = null;
		xText = null;

		return true;
	}

	/**
	 * Gives all six borders of the table one default BorderLine, marks them all valid, and then
	 * removes row 0.
	 */
	protected void manipulateTable(XTextTable table)
			throws com.sun.star.uno.Exception {

		XPropertySet xTableProps = null;
		XServiceInfo xServiceInfo = (XServiceInfo) UnoRuntime.queryInterface(
				XServiceInfo.class, table);

		// only if we have a text table we get its property set
		if (xServiceInfo.supportsService("com.sun.star.text.TextTable"))
			xTableProps = (XPropertySet) UnoRuntime.queryInterface(
					XPropertySet.class, table);

		// create an object to fill in the properties for the line
		BorderLine theLine = new BorderLine();

		// apply the same default line to every border of the table
		TableBorder bord = new TableBorder();
		bord.BottomLine = theLine;
		bord.TopLine = theLine;
		bord.RightLine = theLine;
		bord.LeftLine = theLine;
		bord.HorizontalLine = theLine;
		bord.VerticalLine = theLine;
		bord.IsBottomLineValid = true;
		bord.IsTopLineValid = true;
		bord.IsRightLineValid = true;
		bord.IsLeftLineValid = true;
		bord.IsHorizontalLineValid = true;
		bord.IsVerticalLineValid = true;

		// The property set is obtained only when the table reports the TextTable service.
		xTableProps.setPropertyValue("TableBorder", bord);

		XTableRows xRows = table.getRows();

		// remove the first row from the table
		xRows.removeByIndex(0, 1);

		bord = null;
		xRows = null;
		xTableProps = null;
		xServiceInfo = null;
	}

	/**
	 * Replaces the whole text of a named cell of the table made by createTableForExcEditor.
	 */
	public void insertResultIntoCell(String sCellName, String sText) {
		XCell tmp = excEditorTable.getCellByName(sCellName);
		XText xCellText = (XText) UnoRuntime.queryInterface(XText.class, tmp);
		xCellText.setString(sText);
		tmp = null;
		xCellText = null;
	}

	/**
	 * Empties the cell, then inserts a graphic anchored as a character at the cell's start,
	 * building the file URL the same way insertImage does.
	 */
	public void insertImageIntoCell(String sCellName, String fileUrl) {
		XText xCellText = (XText) UnoRuntime.queryInterface(XText.class,
				excEditorTable.getCellByName(sCellName));
		xCellText.setString("");
		XTextCursor xCellCursor = xCellText.createTextCursor();

		XMultiServiceFactory xmultiservicefactoryDocument = getXMultiServiceFactory();
		Object objectGraphic = null;
		try {
			objectGraphic = xmultiservicefactoryDocument
					.createInstance("com.sun.star.text.GraphicObject");
		} catch (com.sun.star.uno.Exception exception) {
			System.out.println("Could not create instance");
		}

		XTextContent xtextcontent = (XTextContent) UnoRuntime.queryInterface(
				XTextContent.class, objectGraphic);
		XPropertySet xpropertyset = (XPropertySet) UnoRuntime.queryInterface(
				XPropertySet.class, objectGraphic);

		try {
			File sourceFile = new File(fileUrl);
			StringBuffer sUrl = new StringBuffer("file:///");

			sUrl.append(sourceFile.getCanonicalPath().replace('\\', '/'));
			xpropertyset.setPropertyValue("AnchorType",
					TextContentAnchorType.AS_CHARACTER);
			xpropertyset.setPropertyValue("GraphicURL", sUrl.toString());
		} catch (com.sun.star.uno.Exception exception) {
			System.out.println("Couldn't set property 'GraphicURL'");
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			xCellText.insertTextContent(xCellCursor, xtextcontent, true);
		} catch (com.sun.star.uno.Exception exception) {
			System.out.println("Could not insert Content");
			exception.printStackTrace();
		}
		
		try {
            UnoRuntime.disopeproxy(xCellCursor);
            UnoRuntime.disopeproxy(xtextcontent);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        xCellText = null;
        xtextcontent = null;
        xpropertyset = null;
        xCellCursor = null;
        objectGraphic = null;
	}
	
	/**
	 * Inserts a section named by the UID into the cell and builds its model statement. When not
	 * loading, the section gets the bullet image for its type and its indent level. Then each
	 * element of the cell that is not a text section is removed, so the cell holds only sections.
	 */
	public ISODCStatement insertStatementIntoCell(String sCellName, IMetaData metaData) {
		String id = metaData.getUID();
		int type = metaData.getType();
		int indentLevel = metaData.getIndentLevel();
		ISODCStatement statement = null;
		
		XText xCellText = (XText) UnoRuntime.queryInterface(XText.class, excEditorTable.getCellByName(sCellName));
		XTextCursor xCellCursor = xCellText.createTextCursor();
		XNamed xChildNamed = null;
		
		try {
			XMultiServiceFactory xmultiservicefactoryDocument = getXMultiServiceFactory();
			xChildNamed = (XNamed) UnoRuntime.queryInterface(
					XNamed.class,
					xmultiservicefactoryDocument
							.createInstance("com.sun.star.text.TextSection"));
		} catch (com.sun.star.uno.Exception e) {
			e.printStackTrace();
		}
		
		xChildNamed.setName(id);
				
		XTextContent xChildSection = (XTextContent) UnoRuntime.queryInterface(XTextContent.class, xChildNamed);

		try {
			xCellText.insertTextContent(xCellCursor, xChildSection, false);
			statement = createStatement(id, null);	
			statement.setMetaData(metaData);		
			
			if (!isDocumentLoading) {
				// Setting statement type for each statement in table;
				setRmtBulletType(type, xChildSection);		
				
				// Setting indent level for each statement in table;
				XPropertySet xSectionProps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
						xChildSection.getAnchor());
				xSectionProps.setPropertyValue("NumberingLevel",
						new Short((short) indentLevel));
				
				xSectionProps = null;
			}
		} catch (com.sun.star.uno.Exception e) {
			e.printStackTrace();
		}

		try {
			// remove every paragraph of the cell that is not a text section
			XEnumerationAccess xParaAccess = (XEnumerationAccess) UnoRuntime
					.queryInterface(XEnumerationAccess.class, xCellText);
			
			XEnumeration xParaEnum = xParaAccess.createEnumeration();

			while (xParaEnum.hasMoreElements()) {
				Object obj = xParaEnum.nextElement();
				XServiceInfo xInfo = (XServiceInfo) UnoRuntime.queryInterface(
						XServiceInfo.class, obj);
				if (!xInfo
						.supportsService("com.sun.star.text.TextSection")) {
					XTextContent delContent = (XTextContent) UnoRuntime
							.queryInterface(XTextContent.class, obj);						
					
					xCellText.removeTextContent(delContent);
					try {
                        UnoRuntime.disopeproxy(delContent);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    xInfo = null;
                    delContent = null;
				}
			}
			xParaEnum = null;
			xParaAccess = null;			
		} catch (com.sun.star.uno.Exception exception) {
			exception.printStackTrace(System.out);
		}
		
		try {
            UnoRuntime.disopeproxy(xCellCursor);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        xCellText = null;
        xChildSection = null;
        xCellCursor = null;
		return statement;
	}
	
	public void getallstyles() {
		try {
			XStyleFamiliesSupplier xSupplier = (XStyleFamiliesSupplier) UnoRuntime
					.queryInterface(XStyleFamiliesSupplier.class, mxDoc);
			
			XNameAccess xFamilies = (XNameAccess) UnoRuntime
					.queryInterface(XNameAccess.class, xSupplier
							.getStyleFamilies());
			FileOutputStream fos = new FileOutputStream("d:\\test\\xxx.ini");
			OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8");
			String content = new String();

			for (int fn = 0; fn < xFamilies.getElementNames().length; fn++) {
				content = "====================\n";
				writer.write(content);
				XNameContainer xFamily = (XNameContainer) UnoRuntime
						.queryInterface(XNameContainer.class, xFamilies
								.getByName(xFamilies.getElementNames()[fn]));
				
				writer.write("xFamilies:"
						+ fn
						+ "="
						+ xFamilies.getElementNames()[fn]
						+ "\n");
				String[] tm = xFamily.getElementNames();
				for (int fni = 0; fni < tm.length; fni++) {
					writer.write("xFamily:-----------------" + tm[fni] + "\n");

					Object xp = xFamily.getByName(tm[fni]);

					XStyle xStyle = (XStyle) UnoRuntime.queryInterface(
							XStyle.class, xp);

					XPropertySet xStyleProps = (XPropertySet) UnoRuntime
							.queryInterface(XPropertySet.class, xStyle);

					Property[] properties = xStyleProps.getPropertySetInfo()
							.getProperties();

					for (int index = 0; index < properties.length; index++) {
						
						writer.write(xFamilies.getElementNames()[fn] + "::"
								+ tm[fni] + "::" + properties[index].Name + ":=="
								+ xStyleProps.getPropertyValue(properties[index].Name)
								+ "\n");
						System.out.println("------------------");
					}

				}
			}

			writer.close();
		} catch (com.sun.star.uno.Exception e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set the preferred font name.
	 * 
	 * @param fontName
	 *            The font name to be stored as the default.
	 */
	public void setDefaultFont(String fontName) {
		// Stored by the plugin. setStatementRichText and getCurrentCharstyle read it back through
		// getDefaultFont as the reset and default font.
		Sodc2rmtPlugin.getDefault().setDefaultFont(fontName);
	}

	/**
	 * @return the preferred font name.
	 */
	public String getDefaultFont() {
		return Sodc2rmtPlugin.getDefault().getDefaultFont();
	}
	
	/**
	 * insert user defined field into current document.
	 * 
	 * @param name
	 *            The name of the user field.
	 * @param value
	 *            The content of the user field.
	 */
	public void insertUserField(String name, String value) {
		// Reuses the user field master named "com.sun.star.text.FieldMaster.User." plus name, or
		// creates one named name, and sets its Content to value. A new user field attached to that
		// master is inserted at the selection between two spaces. The cursor's color and weight
		// are changed for the insertion, and the saved values are written back over the characters
		// selected by the two goLeft steps. The view cursor then moves three places right.
		try {
			XMultiServiceFactory mxDocFactory = getXMultiServiceFactory();
			XTextFieldsSupplier supplier = (XTextFieldsSupplier) UnoRuntime
					.queryInterface(XTextFieldsSupplier.class, frame
							.getXDocument());
			XNameAccess nameAccess = supplier.getTextFieldMasters();
			String keyName = "com.sun.star.text.FieldMaster.User." + name;
			XPropertySet xMasterPropSet = null;
			if (nameAccess.hasByName(keyName)) {
				xMasterPropSet = (XPropertySet) UnoRuntime.queryInterface(
						XPropertySet.class, nameAccess.getByName(keyName));
				xMasterPropSet.setPropertyValue("Content", value);

			} else {
				xMasterPropSet = (XPropertySet) UnoRuntime
						.queryInterface(XPropertySet.class, mxDocFactory
								.createInstance("com.sun.star.text.FieldMaster.User"));
				xMasterPropSet.setPropertyValue("Name", name);
				xMasterPropSet.setPropertyValue("Content", value);
			}
			Object o = mxDocFactory.createInstance("com.sun.star.text.TextField.User");
			XDependentTextField xUserField = (XDependentTextField) UnoRuntime
					.queryInterface(XDependentTextField.class, o);
			xUserField.attachTextFieldMaster(xMasterPropSet);
			XText xText = mxDoc.getText();
			XTextCursor mxDocCursor = xText.createTextCursor();
			try {
				mxDocCursor.gotoRange(queryCurrentPosition(), false);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			XPropertySet propSet = (XPropertySet) UnoRuntime.queryInterface(
					XPropertySet.class, mxDocCursor);
			Object oldCharColor = propSet.getPropertyValue("CharColor");
			Object oldCharWeight = propSet.getPropertyValue("CharWeight");
			propSet.setPropertyValue("CharColor", new Integer(255));
			propSet.setPropertyValue("CharWeight", new Float(150.0f));
			mxDocCursor.getText().insertString(mxDocCursor, " ", false);
			mxDocCursor.getText().insertTextContent(mxDocCursor, xUserField, true);
			mxDocCursor.getText().insertString(mxDocCursor, " ", false);
			mxDocCursor.goLeft((short) 1, true);
			propSet.setPropertyValue("CharColor", oldCharColor);
			propSet.setPropertyValue("CharWeight", oldCharWeight);
			mxDocCursor.goLeft((short) 1, false);
			mxDocCursor.goLeft((short) 1, true);
			propSet.setPropertyValue("CharColor", oldCharColor);
			propSet.setPropertyValue("CharWeight", oldCharWeight);
			XTextViewCursor xTextViewCursor = this.getXTextViewCursorSupplier()
					.getViewCursor();
			xTextViewCursor.goRight((short) 3, false);
			
			try {
                UnoRuntime.disopeproxy(mxDocCursor);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            nameAccess = null;
            supplier = null;
            mxDocFactory = null;
            xMasterPropSet = null;
            xText = null;
            mxDocCursor = null;
            propSet = null;

		} catch (com.sun.star.lang.IllegalArgumentException e) {
			e.printStackTrace();
		} catch (com.sun.star.uno.Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * update the value of user defined field.
	 * 
	 * @param name
	 *            The name of the user field.
	 * @param value
	 *            The new content of the user field.
	 */
	public void updateUserField(String name, String value) {
		// Changes only an existing master, so an unknown name does nothing. After Content is set,
		// refresh updates the fields that show it.
		XTextFieldsSupplier supplier = (XTextFieldsSupplier) UnoRuntime
				.queryInterface(XTextFieldsSupplier.class, frame
						.getXDocument());
		XNameAccess nameAccess = supplier.getTextFieldMasters();
		String keyName = "com.sun.star.text.FieldMaster.User." + name;
		XPropertySet xMasterPropSet = null;
		String masterNames[] = nameAccess.getElementNames();
		XRefreshable xRefresh = null;
		for(int i=0;i<masterNames.length;i++){
			System.out.println(masterNames[i]);
		}

		if(nameAccess.hasByName(keyName)){
			try {
				xMasterPropSet = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,nameAccess.getByName(keyName));
				xMasterPropSet.setPropertyValue("Content",value);

				xRefresh = (XRefreshable)UnoRuntime.queryInterface(XRefreshable.class, mxDoc);
				xRefresh.refresh();


			} catch (NoSuchElementException e) {
				e.printStackTrace();
			} catch (WrappedTargetException e) {
				e.printStackTrace();
			} catch (UnknownPropertyException e) {
				e.printStackTrace();
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			} catch (com.sun.star.lang.IllegalArgumentException e) {
				e.printStackTrace();
			}

		}
		supplier = null;
		nameAccess = null;
		xMasterPropSet = null;
		xRefresh = null;
	}

	/**
	 * @param urlArray
	 *            The bullet image URLs, indexed by statement type.
	 */
	public boolean setStatementTypeImages(String[] urlArray) {
		// The array is passed to the document's setRmtBullets, whose result is returned, and is
		// kept for setRmtBulletType.
		statementTypeImages = urlArray;
		return mxDoc.setRmtBullets(urlArray);
	}
	
	/**
	 * Built once: a fresh NumberingRules object gets NumberingType 8 on each of its first ten
	 * levels. On an error the message is printed, and the partly set rules stay cached.
	 */
	private XIndexAccess getXNoNumRules() {
		if (xNoNumRules != null) {
			return xNoNumRules;
		}
		
		PropertyValue[] aProps = null;
		XIndexReplace xReplace;

		try {
			XMultiServiceFactory xmultiservicefactoryDocument = getXMultiServiceFactory();
				
			xNoNumRules = (XIndexAccess) UnoRuntime.queryInterface(XIndexAccess.class, xmultiservicefactoryDocument.createInstance("com.sun.star.text.NumberingRules"));
			xReplace = (XIndexReplace) UnoRuntime.queryInterface(
					XIndexReplace.class, xNoNumRules);

			for (int i = 0; i < 10; i++) {
				aProps = (PropertyValue[]) xNoNumRules.getByIndex(i);

				for (int j = 0; j < aProps.length; j++) {
					if (aProps[j].Name.equals("NumberingType")) {
						aProps[j].Value = new Short((short) 8);
						break;
					}
				}

				xReplace.replaceByIndex(i, aProps);

			}
		} catch (com.sun.star.uno.Exception e) {
			e.printStackTrace();
		}
		
		return xNoNumRules;
	}
	
	/**
	 * Applies the shared rules as the anchor's NumberingRules, and returns true even when setting
	 * them fails.
	 */
	protected boolean setRmtBulletInvisible(XTextContent xTextContent) {
		XIndexAccess xNum = getXNoNumRules();
		
		XPropertySet xContentProps = (XPropertySet) UnoRuntime
				.queryInterface(XPropertySet.class, xTextContent.getAnchor());

		try {
			xContentProps.setPropertyValue("NumberingRules", xNum);
		} catch (UnknownPropertyException e) {
			e.printStackTrace();			
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		} catch (com.sun.star.lang.IllegalArgumentException e) {
			e.printStackTrace();
		} catch (WrappedTargetException e) {
			e.printStackTrace();
		}
		
		xNum = null;
		xContentProps = null;
		return true;
	}

	/**
	 * Builds new rules on each call: NumberingType 8 on the first ten levels, then each level's
	 * GraphicURL set to statementTypeImages[nType] and GraphicSize to 423 by 423. nType must index
	 * the array given to setStatementTypeImages. On a UNO error it returns false without calling
	 * setHebrew.
	 */
	public boolean setRmtBulletType(int nType, XTextContent xTextContent) {
		getHebrew();
		XIndexAccess xNum = null;
		PropertyValue[] aProps = null;
		XIndexReplace xReplace = null;
		XPropertySet xContentProps = null;

		try {
			XMultiServiceFactory xmultiservicefactoryDocument = getXMultiServiceFactory();
				
			xNum = (XIndexAccess) UnoRuntime.queryInterface(XIndexAccess.class, xmultiservicefactoryDocument.createInstance("com.sun.star.text.NumberingRules"));
			xReplace = (XIndexReplace) UnoRuntime.queryInterface(XIndexReplace.class, xNum);

			for (int i = 0; i < 10; i++) {
				aProps = (PropertyValue[]) xNum.getByIndex(i);

				for (int j = 0; j < aProps.length; j++) {
					if (aProps[j].Name.equals("NumberingType")) {
						aProps[j].Value = new Short((short) 8);
						break;
					}
				}

				xReplace.replaceByIndex(i, aProps);
			}

			for (int i = 0; i < 10; i++) {
				aProps = (PropertyValue[]) xNum.getByIndex(i);

				for (int j = 0; j < aProps.length; j++) {
					
					if (aProps[j].Name.equals("GraphicURL")) {
						aProps[j].Value = statementTypeImages[nType];
					}
					
					if (aProps[j].Name.equals("GraphicSize")) {
						aProps[j].Value = new Size(423, 423);					
					}
				}

				xReplace.replaceByIndex(i, aProps);
			}
			
			xContentProps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, xTextContent.getAnchor());
			xContentProps.setPropertyValue("NumberingRules", xNum);

		} catch (com.sun.star.uno.Exception e) {
			e.printStackTrace();
			return false;
		} 
		setHebrew();
		
		try {
            UnoRuntime.disopeproxy(xTextContent);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        xNum = null;
        xReplace = null;
        xContentProps = null;
        xTextContent = null;
		return true;
	}

	/**
	 * Removes the table if there is one, then clears all remaining text of the document.
	 */
	public void removeTableFromExcEditor() {
		XText xText = mxDoc.getText();
		if (excEditorTable != null) {
			try {
				xText.removeTextContent(excEditorTable);
			} catch (NoSuchElementException e) {

				e.printStackTrace();

			}
			excEditorTable = null;
		}
		xText.setString("");
		xText = null;
	}

	/**
	 * columnNumber indexes the table's TableColumnSeparators array; that separator's Position
	 * becomes columnWidth cut to a short.
	 */
	public void setTableColumnWidth(int columnNumber, int columnWidth) {
		XPropertySet tableProps = (XPropertySet) UnoRuntime.queryInterface(
				XPropertySet.class, excEditorTable);
		try {
			TableColumnSeparator[] separators = (TableColumnSeparator[]) tableProps
					.getPropertyValue("TableColumnSeparators");
			separators[columnNumber].Position = Integer
					.valueOf(columnWidth).shortValue();
			tableProps.setPropertyValue("TableColumnSeparators", separators);
		} catch (UnknownPropertyException e) {
			e.printStackTrace();
		} catch (WrappedTargetException e) {
			e.printStackTrace();
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		} catch (com.sun.star.lang.IllegalArgumentException e) {
			e.printStackTrace();
		}
		tableProps = null;
	}

	/**
	 * Selects the whole body text with the view cursor, from its start to its end.
	 */
	public void selectAll() {
		XTextViewCursor xViewCursor = this.getXTextViewCursorSupplier().getViewCursor();
		XTextRange tmp = mxDoc.getText().getStart();
		XTextRange tmp1 = mxDoc.getText().getEnd();

		xViewCursor.gotoRange(tmp, false);
		xViewCursor.gotoRange(tmp1, true);
		
		try {
            UnoRuntime.disopeproxy(tmp1);
            UnoRuntime.disopeproxy(tmp);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        tmp = null;
        tmp1 = null;
	}

	/**
	 * Add a key listener. This listener will notify others when an editing
	 * support key is hit.
	 * 
	 */
	public void addSODCKeyListener() {
		// Presses and releases go to handleKeyPressed and handleKeyReleased, whose results go back
		// to the office. The listener is kept for dispose.
		xKeyListener = new XKeyListener4RMT() {			
			
			public boolean keyPressed(com.sun.star.awt.KeyEvent keyEvent) {				
                    return handleKeyPressed(keyEvent);	
			}
			
			public boolean keyReleased(com.sun.star.awt.KeyEvent keyEvent) {			
                    return handleKeyReleased(keyEvent);	
			}
			
			public void disposing(com.sun.star.lang.EventObject eventObject) {
			}
		};
		
		
		mxDoc.addRMTKeyListener(xKeyListener);	
	}

	/**
	 * Add a key listener that is notified when an editor support key is hit.
	 * 
	 * @param listener
	 *            The listener being added.
	 */
	public void addKeyListener(ISODCKeyListener listener) {
		keyListeners.add(listener);
	}

	/**
	 * Remove a key listener that was added through
	 * {@link #addKeyListener(ISODCKeyListener)}.
	 * 
	 * @param listener
	 *            The listener being removed.
	 */
	public void removeKeyListener(ISODCKeyListener listener) {
		keyListeners.remove(listener);
	}

	/**
	 * Add a listener that is fired when the formatting of the text changes.
	 * This can be useful when considering cursor movement.
	 * 
	 * @param listener
	 *            The listener being added.
	 */
	public void addStatusChangeListener(ISODCStatusChangeListener listener) {
		if (listener == null) {
			return;
		}
		statusListeners.add(listener);
	}

	/**
	 * Remove a listener that was added through
	 * {@link #addStatusChangeListener(ISODCStatusChangeListener)}.
	 * 
	 * @param listener
	 *            The listener being removed.
	 */
	public void removeStatusChangeListener(ISODCStatusChangeListener listener) {
		if (listener == null) {
			return;
		}
		statusListeners.remove(listener);
	}

	/**
	 * @return The statement position indicating the id and offset of the
	 *         current cursor location.
	 */
	public IStatementPosition getCursorPosition() {
		// The office reports id and offset through one-element arrays. An empty id means the
		// cursor lies in no statement, and oldStatementID is used instead.
		String[] statementID = new String[1];
		short[] offset = new short[1];
		mxDoc.getCurrentCursorPos(statementID, offset);
		if (statementID[0].equals("")) {
			statementID[0] = oldStatementID;
		}
		return new StatementPosition(offset[0],
				statementID[0]);
	}

	/**
	 * Enable/disable document events.
	 * 
	 * @param isEnabled
	 *            <code>true</code> to enable, <code>false</code> otherwise.
	 */
	public void enableRMTEditorEvent(boolean isEnabled) {
		mxDoc.enableRMTEditorEvent(isEnabled);
	}

	/**
	 * Setting bullet type by cursor position
	 * 
	 * @param type .The new statement type of cursor's place
	 * @param indentLevel .The indent level of cursor's place
	 */
	
	public boolean setRmtBulletType(int type, int indentLevel) {
		// Sets bullet type and indent at the cursor position, between getHebrew and setHebrew so
		// the "Default Text" ParaAdjust stays as it was.
		getHebrew();
		boolean temp = mxDoc.setRmtBulletType(type,
				indentLevel);

		setHebrew();
		return temp;
	}
	
	public boolean isDragSourceEnabled() {
		return mxDoc.isDragSourceEnabled();
	}

	/**
	 * Dispose the editor and release the document references and listeners.
	 * 
	 */
	public void dispose() {
		// Release all UNO references
		try {
            // Cached interfaces go first. Then each registered office listener is removed from the
            // document before it is released, followed by the table, the frame window and the
            // document.
            UnoRuntime.disopeproxy(multiServiceFactory);
            UnoRuntime.disopeproxy(xSelectionSupplier);
            UnoRuntime.disopeproxy(xTextSectionsSupplier);
            UnoRuntime.disopeproxy(xTextViewCursorSupplier);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
		
		if (xContentChangeListener != null) {			
			mxDoc.removeContentChangeListener(xContentChangeListener);
			try {
                UnoRuntime.disopeproxy(xContentChangeListener);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            xContentChangeListener = null;
		}
		
		if (xRmtStatusListener != null) {
			mxDoc.removeRmtStatusListener(xRmtStatusListener);
			try {
                UnoRuntime.disopeproxy(xRmtStatusListener);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            xRmtStatusListener = null;
		}
		
		if (xDropTargetListener != null) {
			mxDoc.removeRMTDropListener(xDropTargetListener);
			try {
                UnoRuntime.disopeproxy(xDropTargetListener);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            xDropTargetListener = null;
		} 
		
		if (xDragSourceListener != null) {
			mxDoc.removeRMTDragSourceListener(xDragSourceListener);
			try {
                UnoRuntime.disopeproxy(xDragSourceListener);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            xDragSourceListener = null;
		}
		
		if (xKeyListener != null) {
			mxDoc.removeRMTKeyListener(xKeyListener);		
			try {
                UnoRuntime.disopeproxy(xKeyListener);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            xKeyListener = null;
		}
		
		//dispose the TextTable
		if (excEditorTable != null) {
			try {
                UnoRuntime.disopeproxy(excEditorTable);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            excEditorTable = null;
		}
		XFrame tmps = frame.getCurrentFrame();
		XWindow tmpx = tmps.getContainerWindow();

		try {
            UnoRuntime.disopeproxy(tmpx);
            UnoRuntime.disopeproxy(tmps);
            UnoRuntime.disopeproxy(mxDoc);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

		// The fields are set to null, so any later call on this handler fails.
		tmps = null;
		tmpx = null;
		frame = null;			
		selectionListeners = null;
		selectedStatements = null;
		mxDoc = null;
		oldStatementID = null;
		charStyle = null;
		statementTypeImages = null;
		styleProvider = null;
		multiServiceFactory = null;
		xSelectionSupplier = null;
		xTextSectionsSupplier = null;
		xTextViewCursorSupplier = null;
		charStyle = null;
		curKeyEvent = null;
		
		viewer = null;
		
		contentChangeListenerList = null;
		dropTargetListeners = null;
		
		statementListener = null;
		
		
		keyListeners = null;
		statusListeners = null;		
		replaceIDList.clear();
		replaceIDList = null;
		defaultParaAdjust = null;
		try {
			// Waits up to one second for the queue's thread before the queue is dropped.
			manager.th.join(1000l);
			if (manager.th.isAlive())
				manager.th.stop();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		manager.eq = null;
		manager.th = null;
		manager = null;		
	}

	/**
	 * curKeyEvent keeps the last pressed key for removeStatement. Once a listener returns true,
	 * the remaining listeners are not called, and true is returned to the office. A key pressed
	 * means no drag goes on, so a drag that ended without a drop no longer marks the next delete
	 * as a move.
	 */
	private boolean handleKeyPressed(com.sun.star.awt.KeyEvent keyEvent) {	
		isDND = false;
		if (Debug.DEBUG)
			if (Debug.DEBUG_KEY) {
				Debug.println("KEY PRESSED!");
				Debug.println("Key Code: " + keyEvent.KeyCode);
				Debug.println("Key Char: " + keyEvent.KeyChar);
				Debug.println("Key Modifier: " + keyEvent.Modifiers);
				Debug.println();
			}

		KeyEvent event = new KeyEvent(this.viewer.getSODCDocument());
		curKeyEvent.keyChar = event.keyChar = keyEvent.KeyChar;
		curKeyEvent.keyCode = event.keyCode = keyEvent.KeyCode;
		curKeyEvent.modifiers = event.modifiers = keyEvent.Modifiers;

		boolean blocked = false;
		for (int i = 0; i < keyListeners.size(); i++) {
			ISODCKeyListener listener = (ISODCKeyListener) keyListeners.get(i);
			if (!blocked && listener.keyPressed(event))
				blocked = true;
		}

		return blocked;
	}

	/**
	 * Released events carry key char and code but no modifiers, and curKeyEvent keeps the values
	 * from the last press.
	 */
	private boolean handleKeyReleased(com.sun.star.awt.KeyEvent keyEvent) {
		if (Debug.DEBUG)
			if (Debug.DEBUG_KEY) {
				Debug.println("KEY Release!");
				Debug.println("Key Code: " + keyEvent.KeyCode);
				Debug.println("Key Char: " + keyEvent.KeyChar);
				Debug.println("Key Modifier: " + keyEvent.Modifiers);
				Debug.println();
			}

		KeyEvent event = new KeyEvent(this.viewer.getSODCDocument());
		event.keyChar = keyEvent.KeyChar;
		event.keyCode = keyEvent.KeyCode;

		boolean blocked = false;
		for (int i = 0; i < keyListeners.size(); i++) {
			ISODCKeyListener listener = (ISODCKeyListener) keyListeners.get(i);
			if (!blocked && listener.keyReleased(event))
				blocked = true;
		}

		return blocked;
	}
	
	/**
	 * The border is set on the cell before the cell is split.
	 */
	public void splitCell(String cellName, short count, boolean isHorizontal, boolean isBorderVisible) {	
		setBorderVisible(cellName, isBorderVisible);	
		excEditorTable.splitCell(cellName, count, isHorizontal);
	
	}	

	/**
	 * With isVisible true, the cell gets four borders of outer width 10; with false, its borders
	 * are left as they are.
	 */
	public void setBorderVisible(String cellName, boolean isVisible) {	
		
		XCell cell = excEditorTable.getCellByName(cellName);
		XPropertySet propSet = (XPropertySet) UnoRuntime.queryInterface(
				XPropertySet.class, cell);
		if (isVisible) {			
			
			BorderLine aLine = new BorderLine();
			aLine.OuterLineWidth = 10;
			
			try {
	            
	            // Set border-line proprety
	            propSet.setPropertyValue("TopBorder", aLine);
	            propSet.setPropertyValue("BottomBorder", aLine);
	            propSet.setPropertyValue("LeftBorder", aLine);
	            propSet.setPropertyValue("RightBorder", aLine);

	        } catch (UnknownPropertyException e) {
	        	e.printStackTrace();
	        }catch (PropertyVetoException ee) {
	        	ee.printStackTrace();
	        }catch (com.sun.star.lang.IllegalArgumentException eee) {
	        	eee.printStackTrace();
	        }catch (WrappedTargetException wtee) {
	        	wtee.printStackTrace();
	        }
		}	
		
		propSet = null;
		cell = null;
	}
	
	/**
	 * Set the bullet type and indent level of a statement.
	 * 
	 * @param id .The statement id
	 * @param type .The new statement type
	 * @param indentLevel .The indent level
	 */

	public boolean setStatementBulletType(String id, int type, int indentLevel) {	
		// Applies the bullet at the statement's start range between getHebrew and setHebrew, and
		// returns true once that call has been made.
		getHebrew();
		XTextRange xTextRange = getXTextRangeByName(id);
		XTextRange tmp = xTextRange.getStart();
		mxDoc.setRmtBulletTypeByRange(type,	indentLevel,tmp);		
		setHebrew();
		try {
            UnoRuntime.disopeproxy(xTextRange);
            UnoRuntime.disopeproxy(tmp);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        xTextRange = null;
        tmp = null;
		return true;
	}
	
	/**
	 * Clears the loading flag, so statement creation and rich text setting do the full setup
	 * again, and tells the document.
	 */
	public void documentEndLoading() {
		isDocumentLoading = false;
		mxDoc.documentEndLoading();
	}
	
	/**
	 * Sets the loading flag, which cuts statement setup down to inserting sections, and tells the
	 * document.
	 */
	public void documentStartLoading() {
		isDocumentLoading = true;
		mxDoc.documentStartLoading();
	}
	
	public void fixpicurls() {
		XTextGraphicObjectsSupplier xtextgraphicobjectssupplier = (XTextGraphicObjectsSupplier) UnoRuntime.queryInterface(XTextGraphicObjectsSupplier.class, mxDoc);
	    XNameAccess container = xtextgraphicobjectssupplier.getGraphicObjects();
	   	if (container.hasElements()) {
	   		mxDoc.lockControllers();
	   		String ename[] = container.getElementNames();
	   		for (int i = 0; i < ename.length; i++) {	
	   			try {
					Object objectGraphic = container.getByName(ename[i]);
					XPropertySet xpropertyset = (XPropertySet) UnoRuntime
							.queryInterface(XPropertySet.class, objectGraphic);
					
					try {
						String sUrl = (String) xpropertyset.getPropertyValue("GraphicURL");
						if (sUrl.contains("\\")) {
							sUrl = sUrl.replace('\\', '/');
							xpropertyset.setPropertyValue("GraphicURL", sUrl);
						}
					} catch (UnknownPropertyException e) {
						e.printStackTrace();
					} catch (PropertyVetoException e) {
						e.printStackTrace();
					} catch (com.sun.star.lang.IllegalArgumentException e) {
						e.printStackTrace();
					}
				} catch (NoSuchElementException e) {
					e.printStackTrace();
				} catch (WrappedTargetException e) {
					e.printStackTrace();
				}	
	   		}
	   		mxDoc.unlockControllers();
	   	}
	 }
	
	// Remember the paragraph adjustment of the "Default Text" style so that setHebrew can restore it.
	public void getHebrew() {
		try {
			XStyleFamiliesSupplier xSupplier = (XStyleFamiliesSupplier) UnoRuntime
					.queryInterface(XStyleFamiliesSupplier.class, mxDoc);
			XNameAccess xFamilies = (XNameAccess) UnoRuntime
					.queryInterface(XNameAccess.class, xSupplier
							.getStyleFamilies());
			XNameContainer xFamily = (XNameContainer) UnoRuntime
								.queryInterface(XNameContainer.class, xFamilies.getByName("ParagraphStyles"));
						
			Object xp = xFamily.getByName("Default Text");
			XStyle xStyle = (XStyle) UnoRuntime.queryInterface(
								XStyle.class, xp);
			XPropertySet xStyleProps = (XPropertySet) UnoRuntime
								.queryInterface(XPropertySet.class, xStyle);
			// The style's IsAutoUpdate is set to false as part of this read.
			xStyleProps.setPropertyValue("IsAutoUpdate", false);
			
			defaultParaAdjust = xStyleProps.getPropertyValue("ParaAdjust");
			
			xSupplier = null;
			xFamilies = null;
			xFamily = null;
			xStyle = null;
			xStyleProps = null;
			
		} catch (NoSuchElementException e) {
			e.printStackTrace();
		} catch (WrappedTargetException e) {
			e.printStackTrace();
		} catch (UnknownPropertyException e) {
			e.printStackTrace();
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		} catch (com.sun.star.lang.IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes defaultParaAdjust back to the "Default Text" style; callers pair it with an earlier
	 * getHebrew around bullet changes.
	 */
	public void setHebrew() {
		try {
			XStyleFamiliesSupplier xSupplier = (XStyleFamiliesSupplier) UnoRuntime
					.queryInterface(XStyleFamiliesSupplier.class, mxDoc);
			XNameAccess xFamilies = (XNameAccess) UnoRuntime
					.queryInterface(XNameAccess.class, xSupplier
							.getStyleFamilies());
			
			XNameContainer xFamily = (XNameContainer) UnoRuntime
				.queryInterface(XNameContainer.class, xFamilies.getByName("ParagraphStyles"));
			
			Object xp = xFamily.getByName("Default Text");
			XStyle xStyle = (XStyle) UnoRuntime.queryInterface(
					XStyle.class, xp);
			XPropertySet xStyleProps = (XPropertySet) UnoRuntime
						.queryInterface(XPropertySet.class, xStyle);
			xStyleProps.setPropertyValue("ParaAdjust",defaultParaAdjust);	
			
			xSupplier = null;
			xFamilies = null;
			xFamily = null;
			xStyle = null;
			xStyleProps = null;
			
		} catch (NoSuchElementException e) {
			e.printStackTrace();
		} catch (WrappedTargetException e) {
			e.printStackTrace();
		} catch (UnknownPropertyException e) {
			e.printStackTrace();
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		} catch (com.sun.star.lang.IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps the statement's ParaAdjust: 0 gives "left", 1 gives "right", and any other value null.
	 * Unknown ids throw.
	 */
	public String getDirection(String id) {		
		XTextRange text = this.getXTextRangeByName(id);
		String direction = null;
		try {			
			XPropertySet xStyleProps = (XPropertySet) UnoRuntime
					.queryInterface(XPropertySet.class, text);
			Object temp = xStyleProps.getPropertyValue("ParaAdjust");
			if ("0".equals(temp.toString())) {
				direction = "left";
			}
			if ("1".equals(temp.toString())) {
				direction = "right";
			}
		} catch (WrappedTargetException e) {
			e.printStackTrace();
		} catch (UnknownPropertyException e) {
			e.printStackTrace();
		}
		return direction;
	}
	
	/**
	 * Returns the text unchanged when it needs no bidi processing. Otherwise the text is split
	 * into runs by embedding level, reorderVisually puts the runs in display order, and the runs
	 * are joined from last to first: display order A, B, C gives "CBA". Each run keeps its own
	 * characters in logical order.
	 */
	public String getVisiblePlainText(String id) {
		
		String plainText = getStatementPlainText(id);		
		boolean leftToRight = true;
		Bidi bidi = null;
		
		if (! Bidi.requiresBidi(plainText.toCharArray(), 0, plainText.length())) {			
			return plainText;
		} else {
			bidi = new Bidi(plainText, leftToRight ? Bidi.DIRECTION_LEFT_TO_RIGHT
	                : Bidi.DIRECTION_RIGHT_TO_LEFT);
	        byte[] levels = new byte[bidi.getRunCount()];
	        String[] strings = new String[levels.length];

	         // Normalize each run's direction to a string instance
	        for (int i = 0; i < levels.length; ++i) {
	            int start = bidi.getRunStart(i);
	            int limit = bidi.getRunLimit(i);
	            int level = bidi.getRunLevel(i);
	            String str = plainText.substring(start, limit);
	            
	            levels[i] = (byte) level;	            
	            strings[i] = str;
	        }

	        // Invoke Bidi Algorithm to determine visual order
	        Bidi.reorderVisually(levels, 0, strings, 0, levels.length);

	        // Output the reordered string
	        String visibleString = new String();
	        for (int j = strings.length - 1; j >= 0; --j){
	        	visibleString += strings[j];
	        }
	        
	        System.out.println(visibleString);
	        
	        return visibleString;
		}
	}
	
	/**
	 * "right" sets ParaAdjust 1 and "left" sets 0; any other string changes nothing. Unknown ids
	 * throw out of the method.
	 */
	public void setDirection(String id, String direction) {
		
		int tmp = 0;
		if (direction.equals("right")) {
			tmp = 1;
			try {
				XTextRange text = this.getXTextRangeByName(id);
				XPropertySet xStyleProps = (XPropertySet) UnoRuntime
							.queryInterface(XPropertySet.class, text);
				xStyleProps.setPropertyValue("ParaAdjust", tmp);
				try {
                    UnoRuntime.disopeproxy(text);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                text = null;
			} catch (WrappedTargetException e) {
				e.printStackTrace();
			} catch (UnknownPropertyException e) {
				e.printStackTrace();
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			} catch (com.sun.star.lang.IllegalArgumentException e) {
				e.printStackTrace();
			}		

		} else if (direction.equals("left")){
			tmp = 0;
			try {
				XTextRange text = this.getXTextRangeByName(id);
				XPropertySet xStyleProps = (XPropertySet) UnoRuntime
							.queryInterface(XPropertySet.class, text);
				xStyleProps.setPropertyValue("ParaAdjust", tmp);
				try {
                    UnoRuntime.disopeproxy(text);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                text = null;
			} catch (WrappedTargetException e) {
				e.printStackTrace();
			} catch (UnknownPropertyException e) {
				e.printStackTrace();
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			} catch (com.sun.star.lang.IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	public String getVisibleRichText(String id) {
		
		String plainText = getStatementPlainText(id);		
		boolean leftToRight = true;
		Bidi bidi = null;
		
		if (! Bidi.requiresBidi(plainText.toCharArray(), 0, plainText.length())) {			
			return plainText;
		} else {
			bidi = new Bidi(plainText, leftToRight ? Bidi.DIRECTION_LEFT_TO_RIGHT
	                : Bidi.DIRECTION_RIGHT_TO_LEFT);
	        byte[] levels = new byte[bidi.getRunCount()];
	        String[] strings = new String[levels.length];

	         // Normalize each run's direction to a string instance
	        for (int i = 0; i < levels.length; ++i) {
	            int start = bidi.getRunStart(i);
	            int limit = bidi.getRunLimit(i);
	            int level = bidi.getRunLevel(i);
	            String str = plainText.substring(start, limit);
	            
	            levels[i] = (byte) level;	            
	            strings[i] = str;
	        }

	        // Invoke Bidi Algorithm to determine visual order
	        Bidi.reorderVisually(levels, 0, strings, 0, levels.length);

	        // Output the reordered string
	        String visibleString = new String();
	        for (int j = strings.length - 1; j >= 0; --j){
	        	visibleString += strings[j];
	        }
	        
	        System.out.println(visibleString);
	        
	        return visibleString;
		}
	}

	public void pageSetup() {
		frame.getCurrentFrame().activate();
		frame.executeCommand((short)20452);
	}
	

	/**
	 * Acts only while isPrint is true, that is after printPreview has switched it on: browse view
	 * goes off, then command 20251 runs.
	 */
	public void zoom() {  
		if(this.isPrint == true){
			 this.frame.toggleBrowseView(false);
			 this.frame.executeCommand((short)20251);
		}

   	}
	
	/**
	 * Toggles print preview. When isPrint is false, browse view goes off, isPrint is set and
	 * ".uno:PrintPreview" is dispatched to the controller. When it is true, the command is
	 * dispatched again, browse view comes back and isPrint is cleared. The URL is parsed strictly
	 * by a URLTransformer from the global service factory, and without a dispatcher nothing is
	 * sent.
	 */
	public void printPreview() {
		if (this.isPrint == true) {
			XController xController = frame.getCurrentFrame().getController();
			XMultiServiceFactory mxServiceManager = SODCServiceConnection.getServiceFactory();
			try {
                XDispatchProvider xDispProv = (XDispatchProvider) UnoRuntime.queryInterface(
                        XDispatchProvider.class, xController);
            
                XURLTransformer xParser = (XURLTransformer) UnoRuntime.queryInterface(
                        XURLTransformer.class,
                        mxServiceManager.createInstance("com.sun.star.util.URLTransformer"));
                // parse the URL .uno:PrintPreview
                URL[] aParseURL = new URL[1];
                aParseURL[0] = new URL();
                aParseURL[0].Complete = ".uno:PrintPreview";
                xParser.parseStrict(aParseURL);
                URL aURL = aParseURL[0];

                // get a dispatcher for the URL
                XDispatch xDispatcher = xDispProv.queryDispatch(aURL, "", 0);
                // dispatch the URL
                if (xDispatcher != null) {
                    xDispatcher.dispatch(aURL, new PropertyValue[0]);
                }
            } catch (com.sun.star.uno.Exception e) {
                e.printStackTrace();
            }
			this.frame.toggleBrowseView(true);
			isPrint = false;
		} else {
			this.frame.toggleBrowseView(false);
			isPrint = true;
			
			XController xController = frame.getCurrentFrame().getController();
			XMultiServiceFactory mxServiceManager = SODCServiceConnection.getServiceFactory();
			try {
                XDispatchProvider xDispProv = (XDispatchProvider) UnoRuntime.queryInterface(
                        XDispatchProvider.class, xController);
            
                XURLTransformer xParser = (XURLTransformer) UnoRuntime.queryInterface(
                        XURLTransformer.class,
                        mxServiceManager.createInstance("com.sun.star.util.URLTransformer"));
                // parse the URL .uno:PrintPreview
                URL[] aParseURL = new URL[1];
                aParseURL[0] = new URL();
                aParseURL[0].Complete = ".uno:PrintPreview";
                xParser.parseStrict(aParseURL);
                URL aURL = aParseURL[0];
    
                // get a dispatcher for the URL
                XDispatch xDispatcher = xDispProv.queryDispatch(aURL, "", 0);
                // dispatch the URL
                if (xDispatcher != null) {
                    xDispatcher.dispatch(aURL, new PropertyValue[0]);
                }	
            } catch (com.sun.star.uno.Exception e) {
                e.printStackTrace();
            }
		}		
	}
	
	/**
	 * Saves through the frame. The stream is closed in every case, including after a failed save,
	 * so callers must not write to it afterward.
	 */
	public void saveToODT(OutputStream os) {
		
		try {
			frame.save(os);
		} catch (IOException e) {
			e.printStackTrace();				
		} finally {
			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
	}
	
	public void exportToPDF() {
		File tempfile = new File("d:\\temp\\testdoc.odt");
		FileInputStream fiStrm = null;
		try {
			fiStrm = new FileInputStream(tempfile);			
			
			Shell backshell = new Shell();
			SuperODCControl backcontrol = new SuperODCControl(backshell, 2); 
			try {
				backcontrol.getRichDocument().loaddocument(fiStrm, "");
				backcontrol.getRichDocument().printWithDialog();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				backshell.dispose();
				fiStrm.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * assembleUrl
	 * 
	 * <p/> Assembles an array with a com.sun.star.util.URL within.
	 * 
	 * <br/> The URL points to the slot command 5504.
	 * 
	 * @param xURLTransformer
	 *            The transformer used to parse the URL.
	 * 
	 * @return URL[] An array with the parsed URL.
	 */
	private URL[] assembleUrl(XURLTransformer xURLTransformer) {

		URL[] url = new URL[1];

		url[0] = new URL(
				new StringBuilder("slot:").append(
						Short.toString((short) 5504))
						.toString(), "", "", "", "", "", (short) 0, "", "", "",
				"");

		xURLTransformer.parseSmart(url, "slot");
		url[0].Complete = url[0].Main;

		return url;

	}
	
	/**
	 * Reads the "Default Text" ParaAdjust again: 0 gives "left", 1 gives "right", and any other
	 * value keeps "left".
	 */
	public String getDirection() {
		this.getHebrew();
		String direction = "left";
		if (defaultParaAdjust.toString().equals("0")) {
			direction = "left";
		} else if (defaultParaAdjust.toString().equals("1")) {	
			direction = "right";
		}
		return direction;
	}
	
	public void updateDocument() {		// refresh the document content
		XRefreshable xRefresh = (XRefreshable) UnoRuntime.queryInterface(
				XRefreshable.class, mxDoc);
		xRefresh.refresh();
		xRefresh = null;
	}
	
}
