package app.gui;

import java.awt.Frame;

import javax.swing.JTextField;

/**
 * The description editor as the gage editor opens it: initialize, then display, editable or
 * read-only.
 */
public class DescriptionDialog extends DescriptionEditorDialog {

    public DescriptionDialog(Frame parent, JTextField textSource, String currentText, String title) {
        super(parent, textSource, currentText, title);
    }

    /**
     * Builds the editor on the event thread.
     */
    public void initialize() {
        showEditor();
    }

    /**
     * Shows the editor, editable or read-only; called after initialize.
     */
    public void display(boolean editable) {
        setEditable(editable);
    }
}
