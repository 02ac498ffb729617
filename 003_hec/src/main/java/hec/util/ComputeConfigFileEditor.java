/*
 * Runs a Swing window that edits compute configuration files, one per tab. Each tab is a
 * ConfigFilePanel that does the loading, editing and saving. The frame owns the menu bar, the
 * tabbed pane, the last-used directory and a Reload menu of up to five recent paths, and the
 * panels reach these through the static accessors at the bottom. The recent-file list is read from
 * user Preferences when the frame is built and written back on exit. Closing the window or
 * choosing Exit offers to save modified tabs, stores the recent list and then ends the JVM.
 */
package hec.util;

import hec.client.LookAndFeelSetter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTabbedPane;
import rma.util.RMAIO;

public class ComputeConfigFileEditor extends RmaJFrame
{
    private JMenuItem _saveMenu;
    private JMenuItem _saveAsMenu;
    private JMenuItem _exitMenu;
    private JMenuItem _openMenu;
    /**
     * Starting directory for file choosers, shared with the tabs. While it is null, JFileChooser
     * opens in the user's default directory.
     */
    private String _lastDir;
    private RmaJTabbedPane _tabbedPane;
    /**
     * Each item's component name holds the full path and its label only the file name; item 0 is
     * the most recently used file.
     */
    private JMenu _reloadMenu;
    private String _title;

    /**
     * The menu items are created in initLayout, and bindListeners and loadRecentFiles need them to
     * exist, so this order is fixed.
     */
    public ComputeConfigFileEditor()
    {
        initLayout();
        bindListeners();
        loadRecentFiles();
        pack();
        setLocationRelativeTo(null);
    }

    private void bindListeners()
    {
        _saveMenu.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                saveForm();
            }
        });

        _saveAsMenu.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                saveFormAs();
            }
        });

        _openMenu.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                openFile();
            }
        });

        _exitMenu.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                exitAppAction();
            }
        });

        // Closing the window takes the same path as Exit; main sets DO_NOTHING_ON_CLOSE so the
        // frame does not close by itself before this prompt runs.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                exitAppAction();
            }
        });
    }

    /** Asks for a config file and opens it in a tab. */
    protected void openFile()
    {
        JFileChooser fc = new JFileChooser(_lastDir);
        if(fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            // Remembered so that the next chooser, here or in a tab's save dialogs, starts in the
            // same directory.
            _lastDir = fc.getSelectedFile().getParent();
            loadFile(fc.getSelectedFile().getAbsolutePath());
        }
    }

    protected void saveFormAs()
    {
        ConfigFilePanel pnl = (ConfigFilePanel)_tabbedPane.getSelectedComponent();
        pnl.saveFormAs();
    }

    protected void saveForm()
    {
        // Save acts on every tab, not just the selected one; a tab with no path yet asks for one
        // through its own save dialog.
        for(int i = 0; i < _tabbedPane.getTabCount(); ++i)
        {
            ConfigFilePanel pnl = (ConfigFilePanel)_tabbedPane.getComponent(i);
            pnl.saveForm();
        }
    }

    private void initLayout()
    {
        getContentPane().setLayout(new GridBagLayout());

        _title = "Compute Config Editor - ";
        setTitle(_title);

        buildMenuBar();

        _tabbedPane = new RmaJTabbedPane();
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.;
        gbc.weighty = 1.;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;

        getContentPane().add(_tabbedPane, gbc);

        // The starting tab has an empty title, and loadFile treats that empty title as the mark of
        // the untouched first tab.
        _tabbedPane.addTab("", new ConfigFilePanel(this));
    }

    private void saveRecentFiles()
    {
        // Keys file0, file1 and so on follow menu order, so file0 is the top, most recent item.
        int cnt = _reloadMenu.getMenuComponentCount();

        // setup the user-specific preferences node for this class
        Preferences prefs = Preferences.userNodeForPackage(getClass());

        // write the most recent files to the export node
        for(int i = 0; i < cnt; ++i)
        {
            String file = _reloadMenu.getMenuComponent(i).getName();

            prefs.put("file" + i, file);
        }
    }

    private void loadRecentFiles()
    {
        // setup the user-specific preferences node for this class
        Preferences prefs = Preferences.userNodeForPackage(getClass());

        // retrieve the most recent files from the import node
        String path;
        // prefs are Last In First Out
        for(int i = 4; i >= 0; --i)
        {
            // Reading file4 down to file0, while addRecentFile inserts each at the top, puts file0
            // back on top and restores the saved order.
            path = prefs.get("file" + i, null);
            if(path != null)
            {
                addRecentFile(path);
            }
        }
    }

    private void addRecentFile(String path)
    {
        if(path == null || path.length() == 0)
        {
            return;
        }

        int cnt = _reloadMenu.getMenuComponentCount();

        // The menu holds at most five items. The oldest is dropped before the duplicate check, so
        // a path that was fifth is re-created at the top as a new item.
        if(cnt == 5)
        {
            // remove the last menu item
            _reloadMenu.remove(4);
            --cnt;
        }

        // see if the path is already in the menu
        // menus will put the most recently used on top
        JMenuItem mi;
        for(int i = 0; i < cnt; ++i)
        {
            mi = (JMenuItem)_reloadMenu.getMenuComponent(i);
            // An existing entry is moved, not duplicated: with the menu [a, b, c], using b gives
            // [b, a, c].
            if(RMAIO.pathsEqual(path, mi.getName()))
            {
                // just move this one to the front
                _reloadMenu.remove(i);
                _reloadMenu.insert(mi, 0);
                return;
            }
        }

        // create the menu item
        mi = new JMenuItem(RMAIO.getFileFromPath(path));
        mi.setActionCommand("loadFile");
        mi.setToolTipText(path);
        // The reload listener and saveRecentFiles both read the full path from this name.
        mi.setName(path);

        // insert the menu item
        _reloadMenu.insert(mi, 0);

        // listen for user action
        mi.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                loadFile(((JMenuItem)evt.getSource()).getName());
            }
        });
    }

    protected void loadFile(String path)
    {
        ConfigFilePanel pnl;

        // If the first tab still has an empty title and no edits, it is filled in place.
        // Otherwise, and whenever the first tab already has a title, a new tab named after the
        // file is added.
        if("".equals(_tabbedPane.getTitleAt(0)))
        {
            pnl = (ConfigFilePanel)_tabbedPane.getComponentAt(0);

            if(pnl.isModified())
            {
                pnl = new ConfigFilePanel(this);
                // The panel must be in the tabbed pane before pnl.loadFile runs, because loading
                // looks up the panel's own tab index to set its title.
                _tabbedPane.add(RMAIO.getFileFromPath(path), pnl);
            }
        }
        else
        {
            pnl = new ConfigFilePanel(this);
            _tabbedPane.add(RMAIO.getFileFromPath(path), pnl);
        }

        pnl.loadFile(path);

        // select the new tab
        int idx = _tabbedPane.indexOfComponent(pnl);
        _tabbedPane.setSelectedIndex(idx);
    }

    private void buildMenuBar()
    {
        JMenuBar menubar = new JMenuBar();

        /*
        Menus: File
        */
        JMenu filemenu = new JMenu("File");
        filemenu.setMnemonic(KeyEvent.VK_F);
        menubar.add(filemenu);

        _openMenu = new JMenuItem("Open...");
        _openMenu.setMnemonic(KeyEvent.VK_O);
        _openMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
        filemenu.add(_openMenu);

        /*
        Menu item: Save
        */
        _saveMenu = new JMenuItem("Save");
        _saveMenu.setMnemonic(KeyEvent.VK_S);
        _saveMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
        filemenu.add(_saveMenu);

        /*
        Menu item: Save As
        */
        _saveAsMenu = new JMenuItem("Save As...");
        _saveAsMenu.setMnemonic(KeyEvent.VK_A);
        filemenu.add(_saveAsMenu);

        filemenu.addSeparator();

        /*
        Menu item: Reload
        */
        _reloadMenu = new JMenu("Reload");
        _reloadMenu.setMnemonic(KeyEvent.VK_R);
        filemenu.add(_reloadMenu);

        filemenu.addSeparator();

        /*
        Menu Item: Exit.
        */
        _exitMenu = new JMenuItem("Exit");
        _exitMenu.setMnemonic(KeyEvent.VK_E);
        filemenu.add(_exitMenu);

        setJMenuBar(menubar);
    }

    protected void exitAppAction()
    {
        // Whatever the user answers, the recent list is stored and the process exits, so answering
        // No discards unsaved edits.
        if(isModified())
        {
            askToSave();
        }
        saveRecentFiles();

        System.exit(0);
    }

    /** True when the file of any tab holds unsaved changes. */
    protected boolean isModified()
    {
        for(int i = 0; i < _tabbedPane.getTabCount(); ++i)
        {
            if(((ConfigFilePanel)_tabbedPane.getComponentAt(i)).isModified())
            {
                return true;
            }
        }
        return false;
    }

    protected void askToSave()
    {
        // One Yes/No question covers all tabs; Yes saves only the modified ones.
        if(isModified())
        {
            int result = JOptionPane.showConfirmDialog(this,
                                                       "File has changed." +
                                                       "Save changes?",
                                                       "Confirm Save",
                                                       JOptionPane.YES_NO_OPTION);
            if(result == JOptionPane.YES_OPTION)
            {
                // tell each panel to save their data
                for(int i = 0; i < _tabbedPane.getTabCount(); ++i)
                {
                    ConfigFilePanel pnl = (ConfigFilePanel)_tabbedPane.getComponent(i);
                    if(pnl.isModified())
                    {
                        pnl.saveForm();
                    }
                }
            }
        }
    }

    public static void main(String[] args)
    {
        LookAndFeelSetter.setLookAndFeel();
        ComputeConfigFileEditor app = new ComputeConfigFileEditor();
        app.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        app.setVisible(true);
    }

    // accessors used by the tab panels
    static String setLastDir(ComputeConfigFileEditor editor, String dir)
    {
        // Returns the directory it stored.
        editor._lastDir = dir;
        return dir;
    }

    static RmaJTabbedPane getTabbedPane(ComputeConfigFileEditor editor)
    {
        return editor._tabbedPane;
    }

    static String getLastDir(ComputeConfigFileEditor editor)
    {
        return editor._lastDir;
    }

    /**
     * Lets a tab put a saved or loaded path at the top of the Reload menu.
     */
    static void addRecentFileFor(ComputeConfigFileEditor editor, String path)
    {
        editor.addRecentFile(path);
    }
}
