/*
 * Modal dialog for choosing a file in a folder of the server's workspace, either to open it or to
 * name a file to write. Showing the dialog resets the result and fills the list from
 * ClientWorkspace.getFileList, using the path and mask. Clicks and list actions copy an item into
 * the name field, and text in that field enables the Open button. Open resolves the name against
 * the path and asks the workspace to open or create the remote file. It hides the dialog only when
 * an identifier comes back. Without a workspace the list stays empty and Open does nothing, so
 * setWorkspace should come before showing the dialog.
 */
package hec.client;

import hec.io.Identifier;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.List;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.swing.RmaJDialog;

/**
 * Picks a file of a folder of the server's workspace, to open (LOAD) or to write (SAVE): the
 * files matching the mask are listed; one is chosen by a click, a double click, or by typing
 * its name.
 */
public class RemoteFileChooser extends RmaJDialog
{
    final JButton buttonOpen = new JButton("Open");
    final JButton buttonCancel = new JButton("Cancel");
    /**
     * An AWT list showing 12 rows, with multiple selection turned off.
     */
    final List listFiles = new List(12, false);
    private final JTextField _fileNameField = new JTextField(30);
    private final JLabel _pathLabel = new JLabel();
    private ClientWorkspace _workspace;
    /**
     * Defaults to opening a file, matching the Open label the button starts with.
     */
    private int _mode = FileDialog.LOAD;
    private String _path;
    /**
     * The default mask lists every file.
     */
    private String _mask = "*";
    private Identifier _identifier;
    /**
     * Reset each time the dialog is shown; only a successful Open sets it.
     */
    private boolean _ok;

    public RemoteFileChooser(Window owner)
    {
        super(owner, "Select File", true);
        JPanel top = new JPanel(new BorderLayout());
        top.add(_pathLabel, BorderLayout.NORTH);
        JPanel name = new JPanel(new FlowLayout(FlowLayout.LEFT));
        name.add(new JLabel("File:"));
        name.add(_fileNameField);
        top.add(name, BorderLayout.SOUTH);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(listFiles, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(buttonOpen);
        buttons.add(buttonCancel);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        RemoteFileChooserActionListener actions = new RemoteFileChooserActionListener(this);
        buttonOpen.addActionListener(actions);
        buttonCancel.addActionListener(actions);
        listFiles.addActionListener(actions);
        listFiles.addItemListener(new RemoteFileChooserItemListener(this));
        listFiles.addMouseListener(new RemoteFileChooserMouseListener(this));
        _fileNameField.getDocument().addDocumentListener(new RemoteFileChooserDocumentListener(this));
        addWindowListener(new RemoteFileChooserWindowListener(this));
        // Stays disabled until the name field holds non-blank text.
        buttonOpen.setEnabled(false);
        setSize(420, 360);
        setLocationRelativeTo(owner);
    }

    public void setWorkspace(ClientWorkspace workspace)
    {
        _workspace = workspace;
    }

    /** FileDialog.LOAD to open a file, FileDialog.SAVE to name one to write */
    public void setMode(int mode)
    {
        _mode = mode;
        // Any mode other than SAVE is treated as LOAD, both here and in buttonOpenActionPerformed.
        buttonOpen.setText(mode == FileDialog.SAVE ? "Save" : "Open");
    }

    /** the mask of the files listed ("*.py") */
    public void setFile(String mask)
    {
        // A null or empty mask becomes *, so the list is never filtered by an empty pattern.
        _mask = mask == null || mask.length() == 0 ? "*" : mask;
    }

    /** the folder listed */
    public void setPath(String path)
    {
        _path = path;
        _pathLabel.setText(path);
    }

    @Override
    public void setVisible(boolean visible)
    {
        if (visible)
        {
            // The result is cleared before super.setVisible. On a modal dialog that call blocks
            // until the dialog is hidden, so a reused chooser never reports an earlier pick.
            _ok = false;
            _identifier = null;
            fillList();
        }
        super.setVisible(visible);
    }

    private void fillList()
    {
        // The list is cleared before the workspace check, so a missing workspace shows an empty
        // list rather than stale names.
        listFiles.removeAll();
        if (_workspace == null)
            return;
        java.util.List names = _workspace.getFileList(_path, _mask);
        for (int i = 0; i < names.size(); i++)
            listFiles.add(String.valueOf(names.get(i)));
    }

    public boolean ok()
    {
        return _ok;
    }

    /** the file chosen, opened (LOAD) or made (SAVE) on the server; null if none */
    public Identifier getIdentifier()
    {
        return _identifier;
    }

    void fileNameChanged()
    {
        // Whitespace-only text counts as empty, matching the trim in buttonOpenActionPerformed.
        buttonOpen.setEnabled(_fileNameField.getText().trim().length() > 0);
    }

    void listFilesItemStateChanged()
    {
        String item = listFiles.getSelectedItem();
        // The selected item is null when nothing is selected, so the typed name is then left
        // alone.
        if (item != null)
            _fileNameField.setText(item);
    }

    void listSelectionChanged()
    {
        listFilesItemStateChanged();
    }

    void handleSingleClick()
    {
        listFilesItemStateChanged();
    }

    void handleDoubleClick()
    {
        listFilesItemStateChanged();
        // The item is copied first, so Open acts on the double-clicked file and not on a name
        // typed earlier.
        buttonOpenActionPerformed(null);
    }

    /** the awt list's action is a double click or Enter on an item */
    void listFilesActionPerformed()
    {
        handleDoubleClick();
    }

    void buttonOpenActionPerformed(ActionEvent e)
    {
        String name = _fileNameField.getText().trim();
        if (name.length() == 0 || _workspace == null)
            return;
        File f = new File(name);
        // Relative names are joined to the listed folder, while absolute names, or any name when
        // no path is set, are used as typed. For example, path /work/data and name a.dss give
        // /work/data/a.dss.
        Identifier id = new Identifier(f.isAbsolute() || _path == null ? f.getPath() : new File(_path, name).getPath());
        // The identifier is named only by the last part of the path, so sub/a.dss is named a.dss.
        id.setName(f.getName());
        _identifier = _mode == FileDialog.SAVE ? _workspace.newRemoteFileID(id) : _workspace.openRemoteFileID(id);
        // A null identifier from the workspace leaves the dialog open, with ok false.
        _ok = _identifier != null;
        if (_ok)
            setVisible(false);
    }

    void buttonCancelActionPerformed(ActionEvent e)
    {
        // Both results are cleared, so callers see that nothing was chosen.
        _ok = false;
        _identifier = null;
        setVisible(false);
    }

    void handleWindowClosing(WindowEvent e)
    {
        // Closing the window counts as Cancel.
        buttonCancelActionPerformed(null);
    }
}
