/*
 * Text area that records whether the user edited it. It listens to its own document, and any
 * insert or removal made while it is editable and not ignoring events sets the modified flag and
 * marks the parent modified through RMAUtil.
 */
package rma.swing;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * A text area that marks its form modified when its text is edited.
 */
public class RmaJTextArea extends JTextArea implements Modifiable, DocumentListener {

    private boolean _modified = false;
    private boolean _ignoreModifiedEvents = false;

    public RmaJTextArea() {
        super();
    }

    public RmaJTextArea(String text) {
        super(text);
    }

    public RmaJTextArea(int rows, int columns) {
        super(rows, columns);
    }

    /**
     * Moves the listener from the old document to the new one, so only edits to the shown document
     * count.
     */
    public void setDocument(javax.swing.text.Document doc) {
        if (getDocument() != null) {
            getDocument().removeDocumentListener(this);
        }
        super.setDocument(doc);
        if (doc != null) {
            doc.addDocumentListener(this);
        }
    }

    /**
     * Replaces the text without marking the area modified.
     */
    public void setText(String text) {
        // The previous flag is restored in finally, so a caller that already turned events off
        // keeps them off.
        boolean old = _ignoreModifiedEvents;
        _ignoreModifiedEvents = true;
        try {
            super.setText(text);
        } finally {
            _ignoreModifiedEvents = old;
        }
    }

    public void setIgnoreModifiedEvents(boolean ignore) {
        _ignoreModifiedEvents = ignore;
    }

    public boolean isModified() {
        return _modified;
    }

    public void setModified(boolean modified) {
        _modified = modified;
        // Clearing the flag does not touch the parent.
        if (modified) {
            RMAUtil.setParentModified(this);
        }
    }

    public void insertUpdate(DocumentEvent e) {
        // A read-only area never becomes modified, whatever changes its document.
        if (!_ignoreModifiedEvents && isEditable()) {
            setModified(true);
        }
    }

    public void removeUpdate(DocumentEvent e) {
        insertUpdate(e);
    }

    public void changedUpdate(DocumentEvent e) {
    }
}
