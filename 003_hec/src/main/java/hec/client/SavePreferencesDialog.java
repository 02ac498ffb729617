/*
 * Asks for a place to save preferences as a level and a file name. The level combo's choice picks
 * a directory from PreferencesManager, and updateList fills the list with the names, without
 * extension, of the files there that have the given extension. Picking a list entry copies it into
 * the name field. The OK and window listeners decide the outcome through validForm and
 * setCanceled. Callers then read isCanceled, getPreferenceLevel and getFileName.
 */
package hec.client;

import hec.model.PreferencesManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * Asks where preferences are saved: the level (user, group, site) and the file's name, with the
 * files of that kind already at the level listed.
 */
public class SavePreferencesDialog extends RmaJDialog
{
    /**
     * The order of these labels is the order of the levels, because getPreferenceLevel adds the
     * selected index to PreferencesManager.USER.
     */
    static final String[] LEVELS = {"User", "Group", "Site"};

    private final JComboBox _levelCombo = new JComboBox(LEVELS);
    private final DefaultListModel _files = new DefaultListModel();
    private final JList _fileList = new JList(_files);
    private final JTextField _nameField = new JTextField(25);
    private final String _extension;
    /**
     * Starts true, so the dialog counts as canceled unless a listener calls setCanceled with
     * false.
     */
    private boolean _canceled = true;

    /**
     * @param extension the file extension of the preferences (".props")
     */
    public SavePreferencesDialog(Frame parent, String title, String extension)
    {
        super(parent, title, true);
        // A null extension becomes empty, so every file in the directory is listed under its full
        // name.
        _extension = extension == null ? "" : extension;
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Save for:"));
        top.add(_levelCombo);
        getContentPane().add(top, BorderLayout.NORTH);
        _fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _fileList.addListSelectionListener(new SavePreferencesSelectionListener(this));
        getContentPane().add(new JScrollPane(_fileList), BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout());
        JPanel name = new JPanel(new FlowLayout(FlowLayout.LEFT));
        name.add(new JLabel("Name:"));
        name.add(_nameField);
        south.add(name, BorderLayout.NORTH);
        ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        buttons.addCmdPanelListener(new SavePreferencesButtonListener(this));
        south.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(south, BorderLayout.SOUTH);
        _levelCombo.addActionListener(new SavePreferencesRefreshListener(this));
        addWindowListener(new SavePreferencesWindowListener(this));
        // The list is filled once here for the first level, and again each time the level combo
        // fires.
        updateList();
        setSize(360, 320);
        setLocationRelativeTo(parent);
    }

    static void setCanceled(SavePreferencesDialog dialog, boolean canceled)
    {
        dialog._canceled = canceled;
    }

    public boolean isCanceled()
    {
        return _canceled;
    }

    /** the files of the kind at the level chosen */
    void updateList()
    {
        // Cleared first, so switching to a level whose directory has no matching files leaves the
        // list empty.
        _files.clear();
        // File.list returns null when the path is not a readable directory, which the loop's null
        // check turns into an empty list.
        String[] names = new File(PreferencesManager.getDirectoryForLocation(getPreferenceLevel())).list();
        for (int i = 0; names != null && i < names.length; i++)
        {
            // The extension is cut from the end: with ".props", "mine.props" is listed as "mine".
            if (names[i].endsWith(_extension))
                _files.addElement(names[i].substring(0, names[i].length() - _extension.length()));
        }
    }

    void listItemSelected()
    {
        Object selected = _fileList.getSelectedValue();
        // A cleared selection fires the listener with null, which leaves the name field as it was.
        if (selected != null)
            _nameField.setText(selected.toString());
    }

    /** a name is needed; an existing file is replaced only when the user agrees */
    boolean validForm()
    {
        // Trimmed so that a name of only spaces counts as empty.
        String name = _nameField.getText().trim();
        if (name.length() == 0)
        {
            JOptionPane.showMessageDialog(this, "Enter a name.", getTitle(), JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // The trimmed name is compared, case-sensitively, with the extension-less list entries, so
        // "mine" matches "mine.props".
        if (_files.contains(name))
            return JOptionPane.showConfirmDialog(this, name + " exists. Replace it?", getTitle(),
                    JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
        return true;
    }

    /** PreferencesManager.USER, GROUP or SITE */
    public int getPreferenceLevel()
    {
        // Index 0 gives USER, and indexes 1 and 2 give USER + 1 and USER + 2.
        return PreferencesManager.USER + _levelCombo.getSelectedIndex();
    }

    /** the file's name, with its extension */
    public String getFileName()
    {
        // Trimmed as in validForm, so " mine " with ".props" gives "mine.props".
        return _nameField.getText().trim() + _extension;
    }
}
