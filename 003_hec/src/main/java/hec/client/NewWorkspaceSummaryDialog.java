package hec.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import rma.swing.RmaJDialog;

/**
 * Shows what a new workspace will be made of before it is made: OK makes it (return code 0),
 * Cancel or closing gives it up (1), Back returns to the entries (2).
 */
public class NewWorkspaceSummaryDialog extends RmaJDialog
{
    public static final int OK = 0;
    public static final int CANCEL = 1;
    public static final int BACK = 2;

    int _returnCode = CANCEL;
    final JButton _backButton = new JButton("< Back");
    final JButton _okButton = new JButton("OK");
    final JButton _cancelButton = new JButton("Cancel");

    public NewWorkspaceSummaryDialog(Frame parent, String summary)
    {
        super(parent, "New Workspace Summary", true);
        JTextArea text = new JTextArea(summary, 12, 50);
        text.setEditable(false);
        getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        WorkspaceSummaryButtonListener l = new WorkspaceSummaryButtonListener(this);
        _backButton.addActionListener(l);
        _okButton.addActionListener(l);
        _cancelButton.addActionListener(l);
        buttons.add(_backButton);
        buttons.add(_okButton);
        buttons.add(_cancelButton);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        addWindowListener(new NewWorkspaceSummaryWindowListener(this));
        pack();
        setLocationRelativeTo(parent);
    }

    /** closes with OK, CANCEL or BACK */
    void closeWindow(int returnCode)
    {
        _returnCode = returnCode;
        setVisible(false);
    }

    public int getReturnCode()
    {
        return _returnCode;
    }
}
