/*
 * Builds the shortcut panel beside a JFileChooser and keeps the shortcut list in a Preferences
 * node under numbered keys. The constructor lays out the list, alias field and buttons, and wires
 * listeners for the buttons, the list selection, the chooser's property changes and ancestor
 * events. It then records the shared ToolTipManager delays and loads the saved shortcuts. The
 * listener classes reach the panel's state through the package static accessors, which take the
 * panel as an argument. _updating guards against the panel's own selection changes, and _modified
 * marks edits that saveShortcuts has not written yet.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;

/**
 * The shortcuts beside a file chooser: aliases for folders (and files, where the chooser takes
 * files) that jump the chooser there when picked. Add names the chooser's selection, Set gives
 * the selected shortcut the alias typed ("color#alias" colors it), Delete drops it. The
 * shortcuts are kept in the user's preferences when the chooser closes.
 */
public class ShortcutsAccessory extends JPanel
{
    /**
     * Each entry is stored under this prefix plus its index 0..count-1, and the total under the
     * prefix plus "count", e.g. "shortcut.0" and "shortcut.count".
     */
    private static final String PREF_KEY = "shortcut.";

    private final JFileChooser _fileChooser;
    private final boolean _acceptsFiles;
    private final Preferences _prefs;
    private final DefaultListModel _shortcuts = new DefaultListModel();
    private final JList _shortcutList = new JList(_shortcuts);
    private final JTextField _aliasField = new JTextField(12);
    private final JButton _deleteButton = new JButton("Delete");
    /**
     * The ToolTipManager is shared by the whole application, so the delays in effect when the
     * panel is built are recorded and can be read back through the accessors.
     */
    private final int _savedDismissDelay;
    private final int _savedInitialDelay;
    /**
     * Set by addShortcut and cleared by saveShortcuts.
     */
    private boolean _modified;
    /**
     * True while selectShortCut moves the list selection; onDirectoryChanged and selectShortCut
     * read it to skip work caused by the panel's own update.
     */
    private boolean _updating;

    /**
     * @param acceptsFiles whether a shortcut may name a file, or only folders
     * @param prefs where the shortcuts are kept
     */
    public ShortcutsAccessory(JFileChooser fileChooser, boolean acceptsFiles, Preferences prefs)
    {
        super(new BorderLayout());
        _fileChooser = fileChooser;
        _acceptsFiles = acceptsFiles;
        _prefs = prefs;
        setBorder(BorderFactory.createTitledBorder("Shortcuts"));
        _shortcutList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _shortcutList.setCellRenderer(new ShortcutListCellRenderer());
        JScrollPane scroll = new JScrollPane(_shortcutList);
        scroll.setPreferredSize(new Dimension(160, 200));
        add(scroll, BorderLayout.CENTER);
        JPanel south = new JPanel(new GridLayout(0, 1, 2, 2));
        south.add(_aliasField);
        JPanel buttons = new JPanel(new GridLayout(1, 3, 2, 2));
        JButton add = new JButton("Add");
        JButton set = new JButton("Set");
        ShortcutsButtonListener bl = new ShortcutsButtonListener(this);
        add.addActionListener(bl);
        set.addActionListener(bl);
        _deleteButton.addActionListener(bl);
        _deleteButton.setEnabled(false);
        buttons.add(add);
        buttons.add(set);
        buttons.add(_deleteButton);
        south.add(buttons);
        add(south, BorderLayout.SOUTH);
        _shortcutList.addListSelectionListener(new ShortcutsSelectionListener(this));
        fileChooser.addPropertyChangeListener(new ShortcutsDirectoryListener(this));
        addAncestorListener(new ShortcutsAncestorListener(this));
        _savedDismissDelay = ToolTipManager.sharedInstance().getDismissDelay();
        _savedInitialDelay = ToolTipManager.sharedInstance().getInitialDelay();
        loadShortcuts();
    }

    private void loadShortcuts()
    {
        _shortcuts.clear();
        // With no Preferences node nothing is loaded and the list stays empty; a stored count of 3
        // reads keys "shortcut.0" to "shortcut.2".
        int n = _prefs == null ? 0 : _prefs.getInt(PREF_KEY + "count", 0);
        for (int i = 0; i < n; i++)
        {
            Shortcut s = Shortcut.parse(_prefs.get(PREF_KEY + i, null));
            // Entries that Shortcut.parse rejects, such as a missing key or fewer than four '|'
            // fields, are skipped, so the list can be shorter than the stored count.
            if (s != null)
                _shortcuts.addElement(s);
        }
    }

    static void saveShortcuts(ShortcutsAccessory a)
    {
        if (a._prefs == null)
            return;
        // Keys past the new size are removed first: going from 5 saved to 3 removes "shortcut.3"
        // and "shortcut.4", so no stale entries remain beyond the count.
        int old = a._prefs.getInt(PREF_KEY + "count", 0);
        for (int i = a._shortcuts.size(); i < old; i++)
            a._prefs.remove(PREF_KEY + i);
        for (int i = 0; i < a._shortcuts.size(); i++)
            a._prefs.put(PREF_KEY + i, a._shortcuts.get(i).toString());
        // The count is written after the entries it covers.
        a._prefs.putInt(PREF_KEY + "count", a._shortcuts.size());
        a._modified = false;
    }

    static JFileChooser getFileChooser(ShortcutsAccessory a)
    {
        return a._fileChooser;
    }

    static boolean acceptsFiles(ShortcutsAccessory a)
    {
        return a._acceptsFiles;
    }

    static JList getShortcutList(ShortcutsAccessory a)
    {
        return a._shortcutList;
    }

    static DefaultListModel getShortcuts(ShortcutsAccessory a)
    {
        return a._shortcuts;
    }

    static JTextField getAliasField(ShortcutsAccessory a)
    {
        return a._aliasField;
    }

    static JTextField getTextField(ShortcutsAccessory a)
    {
        return a._aliasField;
    }

    static JButton getDeleteButton(ShortcutsAccessory a)
    {
        return a._deleteButton;
    }

    static int getSavedDismissDelay(ShortcutsAccessory a)
    {
        return a._savedDismissDelay;
    }

    static int getSavedInitialDelay(ShortcutsAccessory a)
    {
        return a._savedInitialDelay;
    }

    static boolean isShortcutsChanged(ShortcutsAccessory a)
    {
        return a._modified;
    }

    static void setModified(ShortcutsAccessory a, boolean modified)
    {
        a._modified = modified;
    }

    static boolean isUpdating(ShortcutsAccessory a)
    {
        return a._updating;
    }

    static void setUpdating(ShortcutsAccessory a, boolean updating)
    {
        a._updating = updating;
    }

    static void addShortcut(ShortcutsAccessory a, Shortcut shortcut)
    {
        a._shortcuts.addElement(shortcut);
        a._modified = true;
    }

    /** the selected shortcut takes the alias typed; "color#alias" sets its color too */
    static void applySelectedShortcut(ShortcutsAccessory a)
    {
        int index = a._shortcutList.getSelectedIndex();
        if (index < 0)
            return;
        Shortcut s = (Shortcut)a._shortcuts.get(index);
        String text = a._aliasField.getText().trim();
        // The search starts at index 1, so a leading '#' is never taken as the separator:
        // "#ff0000#Data" gives color "#ff0000" and alias "Data", while "#Data" has no later '#'
        // and becomes the alias in black.
        int hash = text.indexOf('#', 1);
        if (hash > 0)
        {
            s.setColorString(text.substring(0, hash));
            s.setAlias(text.substring(hash + 1));
        }
        else
        {
            s.setColorString("black");
            s.setAlias(text);
        }
        // The same object is put back at its index so the model fires a change and the list
        // repaints the new alias and color.
        a._shortcuts.set(index, s);
    }

    /** a folder typed or picked in the chooser clears the alias field */
    static void onDirectoryChanged(ShortcutsAccessory a)
    {
        if (!a._updating)
            a._aliasField.setText("");
    }

    /** selects the shortcut of the chooser's folder, if there is one */
    void selectShortCut()
    {
        // Returns at once if called while the flag is set, so a selection event raised below can't
        // re-enter this loop.
        if (_updating)
            return;
        File dir = _fileChooser.getCurrentDirectory();
        _updating = true;
        try
        {
            _shortcutList.clearSelection();
            // Paths are compared with File.equals on the path as stored, not a canonical path; the
            // first match is selected and enables Delete.
            for (int i = 0; dir != null && i < _shortcuts.size(); i++)
            {
                if (new File(((Shortcut)_shortcuts.get(i)).getPath()).equals(dir))
                {
                    _shortcutList.setSelectedIndex(i);
                    _deleteButton.setEnabled(true);
                    return;
                }
            }
            _deleteButton.setEnabled(false);
        }
        finally
        {
            // finally clears the flag both on the early return after a match and on the normal
            // end.
            _updating = false;
        }
    }
}
