/*
 * Dialog around an RmaJTextArea with OK and Cancel buttons that reports through isCanceled how it
 * was last closed. Each showing starts as canceled; only the OK button's command clears that,
 * while Cancel and, when allowed, the window's close box leave it set.
 */
package rma.swing;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.text.Document;

/**
 * A dialog to view or edit a text; OK keeps the edit, Cancel (or closing the
 * window) drops it.
 */
public class TextEditDlg extends RmaJDialog {

    protected final RmaJTextArea _textArea = new RmaJTextArea(15, 50);
    protected final ButtonCmdPanel _cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
    /**
     * Stays true until OK is pressed; it is reset on each showing so an earlier OK is not reported
     * again.
     */
    private boolean _canceled = true;
    private boolean _systemClosable = true;

    public TextEditDlg(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        build();
    }

    public TextEditDlg(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
        build();
    }

    private void build() {
        getContentPane().setLayout(new BorderLayout(5, 5));
        _textArea.setLineWrap(true);
        _textArea.setWrapStyleWord(true);
        getContentPane().add(new JScrollPane(_textArea), BorderLayout.CENTER);
        getContentPane().add(_cmdPanel, BorderLayout.SOUTH);
        _cmdPanel.addCmdPanelListener(new CmdListener(this));
        // The default close is turned off so that Closer alone decides; after
        // setSystemClosable(false) the close box does nothing.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new Closer(this));
        registerEscapeKey(true);
        pack();
        setLocation();
    }

    public void setText(String text) {
        _textArea.setText(text);
        // Moves the caret to the start so a long text opens at its top; RmaJTextArea.setText does
        // not mark the area modified.
        _textArea.setCaretPosition(0);
    }

    public String getText() {
        return _textArea.getText();
    }

    /** shows (and edits) the document itself */
    public void setTextDocument(Document doc) {
        // Edits go straight into the given document, so isCanceled only reports how the dialog was
        // closed.
        _textArea.setDocument(doc);
    }

    public void setEditable(boolean editable) {
        _textArea.setEditable(editable);
        // A read-only dialog disables Cancel, which leaves OK and the close box as the ways out.
        _cmdPanel.setButtonEnable(ButtonCmdPanel.CANCEL_BUTTON, editable);
    }

    /** whether the window's close box closes the dialog */
    public void setSystemClosable(boolean closable) {
        _systemClosable = closable;
    }

    public boolean isCanceled() {
        return _canceled;
    }

    public void setVisible(boolean visible) {
        if (visible) {
            _canceled = true;
        }
        super.setVisible(visible);
    }

    static class CmdListener implements ButtonCmdPanelListener {
        final TextEditDlg dialog;

        CmdListener(TextEditDlg d) {
            dialog = d;
        }

        public void buttonCmdActionPerformed(ActionEvent e) {
            // The panel's event id names the pressed button; any button but OK counts as canceled.
            dialog._canceled = e.getID() != ButtonCmdPanel.OK_BUTTON;
            dialog.setVisible(false);
        }
    }

    static class Closer extends WindowAdapter {
        final TextEditDlg dialog;

        Closer(TextEditDlg d) {
            dialog = d;
        }

        public void windowClosing(WindowEvent e) {
            if (dialog._systemClosable) {
                dialog._canceled = true;
                dialog.setVisible(false);
            }
        }
    }
}
