package app.gui;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import hms.gui.components.DescriptionArea;

/**
 * Shows the given text as an editable description in a dialog. The caller of 
 * this dialog must always check the text field associated with the text area 
 * upon clicking OK to see the result.
 */
public class DescriptionEditorDialog extends javax.swing.JDialog {
    JTextField targetField;
    JButton okButton;
    JButton cancelButton;
    DescriptionArea editor;
    String title;
    String value;
    
    /**
    * Initializes the dialog object.
    *
    * @param parent the parent frame
    * @param textSource the text field to copy text from
    * @param currentText the text shown in brackets after the title
    * @param title the base of the dialog title
    */
    public DescriptionEditorDialog(Frame parent, JTextField textSource, String currentText, String title) {
        // Created non-modal; the initializer switches it to modal just before showing it.
        super(parent, false);
        this.targetField = textSource;
        this.value = currentText;
        // String.valueOf turns a null title into "null". Example: title "Notes" and currentText
        // "Gage 1" give "Notes [Gage 1]".
        this.title = (new StringBuilder(String.valueOf(title))).append(" [").append(value).append("]").toString();
        // Window events are enabled so processWindowEvent receives the close request.
        this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }

    /**
    * Initializes the dialog object.
    *
    * @param parent the parent dialog
    * @param textSource the text field to copy text from
    * @param currentText the text shown in brackets after the title
    * @param title the base of the dialog title
    */
    public DescriptionEditorDialog(java.awt.Dialog parent, 
                                   JTextField textSource, 
                                   String currentText, 
                                   String title) {
        super(parent, false);
        this.targetField = textSource;
        this.value = currentText;
        this.title = (new StringBuilder(String.valueOf(title))).append(" [").append(value).append("]").toString();
        this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }

    /**
     * Builds the GUI and displays it modally.
     */
    public void showEditor() {
        // The components are built later on the event thread, and editor stays null until then.
        SwingUtilities.invokeLater(new DescriptionEditorInitializer(this));
    }
    
    protected void clearTarget() {
        this.targetField = null;
    }
    
    /**
     * Drops the reference to the caller's field before disposing.
     */
    protected void hideAndDispose() {
        this.setVisible(false);
        clearTarget();
        this.dispose();
    }
    
    public void onOk(java.awt.event.ActionEvent e) {
        // When the editor is read-only, OK leaves the target field unchanged, just as Cancel does.
        if (editor.isEditable()) {
            targetField.setText(editor.getText());
        }
        hideAndDispose();
    }
    
    public void onCancel(java.awt.event.ActionEvent e) {
        hideAndDispose();
    }
    
    @Override
    public void processWindowEvent(WindowEvent e) {
        // Closing through the window frame takes the same path as Cancel; every other window event
        // goes to the default handling.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            hideAndDispose();
        } else {
            super.processWindowEvent(e);
        }
    }

    /**
    * Sets the editability of the comment field.
    *
    * @param editable true if the comment field is to be editable
    */
    public void setEditable(boolean editable) {
        // Updates run in queue order, so call this after showEditor: the update needs the editor
        // that the initializer builds.
        SwingUtilities.invokeLater(new EditableUpdater(this, editable));
    }
}
