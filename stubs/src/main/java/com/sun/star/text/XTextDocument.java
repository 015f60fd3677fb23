/* Stand-in for the office's UNO API (com.sun.star.text.XTextDocument, with the office's RMT additions): only the members this program calls. */
package com.sun.star.text;

/**
 * In UNO, XTextDocument extends com.sun.star.frame.XModel. The program names no XModel and
 * calls only its lockControllers and unlockControllers, which are declared here instead.
 */
public interface XTextDocument extends com.sun.star.uno.XInterface {
    XText getText();

    // from XModel
    void lockControllers();

    void unlockControllers();

    // RMT additions
    void setRmtStart(boolean start);

    void enableRMTEditorEvent(boolean enable);

    void documentStartLoading();

    void documentEndLoading();

    void addContentChangeListener(XContentChangeListener listener);

    void removeContentChangeListener(XContentChangeListener listener);

    void addRmtStatusListener(XRmtStatusListener listener);

    void removeRmtStatusListener(XRmtStatusListener listener);

    void addRMTDropListener(XDropTargetListener4RMT listener);

    void removeRMTDropListener(XDropTargetListener4RMT listener);

    void addRMTDragSourceListener(XDragSourceListener4RMT listener);

    void removeRMTDragSourceListener(XDragSourceListener4RMT listener);

    void addRMTKeyListener(XKeyListener4RMT listener);

    void removeRMTKeyListener(XKeyListener4RMT listener);

    /** The answer to the drag start being handled: may the drag go on. */
    void setDragStartEnable(boolean enable);

    void setDragSourceEnabled(boolean enabled);

    boolean isDragSourceEnabled();

    /** The view cursor's paragraph, counted from 1. */
    int getLineNumber();

    /** Out parameters: statementID[0] the section name ("" outside any), offset[0] the offset in it. */
    void getCurrentCursorPos(String[] statementID, short[] offset);

    String[] getAvailableFontNames();

    int[] getFontSizes(String fontName);

    /** The bitmap bullet URLs, indexed by statement type. */
    boolean setRmtBullets(String[] urls);

    boolean setRmtBulletType(int type, int level);

    boolean setRmtBulletTypeByRange(int type, int level, XTextRange range);

    SelectedRichText[] getSelectedRichTexts();
}
