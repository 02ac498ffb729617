/*
 * Modal dialog for choosing a saved preferences file. The level combo selects a folder through
 * PreferencesManager, and updateList fills the list with that folder's file names that end in the
 * extension, shown without it. Selecting a name shows its full file name under the list. Listener
 * objects are given the dialog and call back into it. After the dialog closes, callers read
 * isCanceled, getPreferenceLevel and getFileName.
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
import javax.swing.ListSelectionModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * Picks saved preferences of a kind: the level (user, group, site, defaults) and one of the
 * files of that kind there.
 */
public class PreferencesChooserDialog extends RmaJDialog
{
    /**
     * The order of these labels matters, because getPreferenceLevel adds the combo index to
     * PreferencesManager.USER to get the level.
     */
    static final String[] LEVELS = {"User", "Group", "Site", "Defaults"};

    private final JComboBox _levelCombo = new JComboBox(LEVELS);
    private final DefaultListModel _files = new DefaultListModel();
    private final JList _fileList = new JList(_files);
    private final JLabel _selectedLabel = new JLabel(" ");
    private final String _extension;
    /**
     * Starts true, so a dialog closed without setCanceled being called reads as canceled.
     */
    private boolean _canceled = true;

    /**
     * @param extension the file extension of the preferences (".props")
     */
    public PreferencesChooserDialog(Frame parent, String title, String extension)
    {
        super(parent, title, true);
        // A null extension becomes empty, so every name in the folder is listed and none is
        // trimmed.
        _extension = extension == null ? "" : extension;
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Preferences of:"));
        top.add(_levelCombo);
        getContentPane().add(top, BorderLayout.NORTH);
        _fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _fileList.addListSelectionListener(new PreferencesSelectionListener(this));
        getContentPane().add(new JScrollPane(_fileList), BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout());
        south.add(_selectedLabel, BorderLayout.NORTH);
        ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        buttons.addCmdPanelListener(new PreferencesChooserButtonListener(this));
        south.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(south, BorderLayout.SOUTH);
        _levelCombo.addActionListener(new PreferencesUpdateListener(this));
        // Fills the list for the level first shown in the combo, which is User at index 0.
        updateList();
        setSize(360, 320);
        setLocationRelativeTo(parent);
    }

    static void setCanceled(PreferencesChooserDialog dialog, boolean canceled)
    {
        dialog._canceled = canceled;
    }

    public boolean isCanceled()
    {
        return _canceled;
    }

    void updateList()
    {
        // Clearing the model also drops the selection, so the label is blanked to match.
        _files.clear();
        _selectedLabel.setText(" ");
        String[] names = new File(PreferencesManager.getDirectoryForLocation(getPreferenceLevel())).list();
        // File.list returns null for a missing or unreadable folder, and the null check then
        // leaves the list empty. For example, with extension .props, site.props is listed as site
        // and notes.txt is skipped.
        for (int i = 0; names != null && i < names.length; i++)
        {
            if (names[i].endsWith(_extension))
                _files.addElement(names[i].substring(0, names[i].length() - _extension.length()));
        }
    }

    void listItemSelected()
    {
        Object selected = _fileList.getSelectedValue();
        // Names are stored without their extension, so it is added back before PreferencesManager
        // is asked for the full name at the current level.
        _selectedLabel.setText(selected == null ? " " : PreferencesManager.getFileName(getPreferenceLevel(), selected + _extension));
    }

    boolean validForm()
    {
        // With a selection the form is valid; without one, the user is warned and false is
        // returned.
        if (_fileList.getSelectedValue() != null)
            return true;
        JOptionPane.showMessageDialog(this, "Select the preferences.", getTitle(), JOptionPane.WARNING_MESSAGE);
        return false;
    }

    /** PreferencesManager.USER, GROUP, SITE or DEFAULTS */
    public int getPreferenceLevel()
    {
        // Maps the combo index onto the level constants as an offset from USER; for example, index
        // 2 (Site) gives USER + 2.
        return PreferencesManager.USER + _levelCombo.getSelectedIndex();
    }

    /** the chosen file's name, with its extension; null if none */
    public String getFileName()
    {
        Object selected = _fileList.getSelectedValue();
        return selected == null ? null : selected + _extension;
    }
}
