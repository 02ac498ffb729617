/*
 * A modal dialog that asks for a workspace name, a description and a parent folder. The getters
 * trim their fields, and getWorkspacePath joins the trimmed folder and name. checkInput checks the
 * input and warns on the first problem. In this code, only handleAction clears the canceled flag,
 * after checkInput passes, while thisWindowClosing sets it.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * Asks for a new workspace's name, description and the folder it is made in; the workspace is
 * the folder of its name under that one.
 */
public class NewWorkspaceDlg extends RmaJDialog
{
    private final JTextField _nameField = new JTextField(25);
    private final JTextField _descriptionField = new JTextField(25);
    private final JTextField _directoryField = new JTextField(25);
    /**
     * Starts true, so a dialog closed any way other than through accepted input reads as canceled.
     */
    private boolean _canceled = true;

    public NewWorkspaceDlg(Frame parent, String directory)
    {
        super(parent, "New Workspace", true);
        // A null directory shows as an empty field.
        _directoryField.setText(directory == null ? "" : directory);
        JPanel panel = new JPanel(new GridBagLayout());
        // One constraints object serves every cell. addRow sets gridx, gridy, weightx and fill
        // each time, while the insets and anchor carry over to all cells.
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.WEST;
        addRow(panel, c, 0, "Name:", _nameField);
        addRow(panel, c, 1, "Description:", _descriptionField);
        addRow(panel, c, 2, "Folder:", _directoryField);
        JButton browse = new JButton("Browse...");
        browse.addActionListener(new WatershedDirectoryListener(this));
        // The Browse button sits in a third column of the folder row. With weightx 0 and fill NONE
        // it keeps its own size while the field stretches.
        c.gridx = 2;
        c.gridy = 2;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        panel.add(browse, c);
        getContentPane().add(panel, BorderLayout.CENTER);

        ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        buttons.addCmdPanelListener(new NewWorkspaceButtonListener(this));
        getContentPane().add(buttons, BorderLayout.SOUTH);
        _nameField.addActionListener(new NewWorkspaceActionListener(this));
        addWindowListener(new NewWorkspaceCloseListener(this));
        addWindowListener(new NewWorkspaceWindowListener(this));
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * The label goes in column 0 at its own width, and the field goes in column 1, taking any
     * extra width and filling it horizontally.
     */
    private static void addRow(JPanel panel, GridBagConstraints c, int row, String label, JTextField field)
    {
        c.gridx = 0;
        c.gridy = row;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        panel.add(new JLabel(label), c);
        c.gridx = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(field, c);
    }

    static void setCanceled(NewWorkspaceDlg dialog, boolean canceled)
    {
        dialog._canceled = canceled;
    }

    /** Enter in the name field accepts the dialog when its input is good */
    static void handleAction(NewWorkspaceDlg dialog)
    {
        // On failure, checkInput has already shown its warning, and the dialog stays open.
        if (checkInput(dialog))
        {
            dialog._canceled = false;
            dialog.setVisible(false);
        }
    }

    /**
     * A name is needed, the folder must exist, and no workspace of that name may be there yet.
     */
    static boolean checkInput(NewWorkspaceDlg dialog)
    {
        String name = dialog.getWorkspaceName();
        String message = null;
        // Checks run in order, and only the first failing one's message is shown. The name is
        // trimmed, so a name of only spaces fails here.
        if (name.length() == 0)
            message = "Enter a name for the workspace.";
        else if (!new File(dialog.getDirectory()).isDirectory())
            message = "The folder " + dialog.getDirectory() + " does not exist.";
        else if (new File(dialog.getWorkspacePath()).exists())
            message = "A workspace named " + name + " already exists in " + dialog.getDirectory() + ".";
        if (message == null)
            return true;
        JOptionPane.showMessageDialog(dialog, message, "New Workspace", JOptionPane.WARNING_MESSAGE);
        return false;
    }

    void selectWatershedDirectory()
    {
        JFileChooser chooser = new JFileChooser(getDirectory());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // The field changes only when the user approves a folder. Canceling the chooser keeps the
        // old text.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            _directoryField.setText(chooser.getSelectedFile().getPath());
    }

    /**
     * Closing from the window frame counts as a cancel.
     */
    void thisWindowClosing(WindowEvent e)
    {
        _canceled = true;
        setVisible(false);
    }

    public boolean isCanceled()
    {
        return _canceled;
    }

    public String getWorkspaceName()
    {
        return _nameField.getText().trim();
    }

    public String getDescription()
    {
        return _descriptionField.getText().trim();
    }

    public String getDirectory()
    {
        return _directoryField.getText().trim();
    }

    /** the new workspace's folder */
    public String getWorkspacePath()
    {
        // File joins the two parts with the platform separator. For example, "/data" and "Basin"
        // give "/data/Basin".
        return new File(getDirectory(), getWorkspaceName()).getPath();
    }
}
