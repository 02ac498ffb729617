/*
 * A modeless dialog with a tree of script folders and their .py scripts, and a form that shows the
 * selected script. The constructor builds the layout, lets the subclass add folders, then lists
 * each folder's directory through the ScriptManager to add scripts as leaves. A new selection
 * releases any held lock and shows that script read only. Edit takes the file's lock through
 * lockScriptFile, makes the form editable and enables Save. Closing releases the lock, stores size
 * and location, and removes the config listener. Storage, locking, file picking and settings come
 * from the subclass.
 */
package hec.script;

import hec.client.ClientMode;
import hec.client.RemoteFileChooser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import rma.swing.RmaJDialog;

/**
 * The script editor: a tree of script folders (the current watershed's and all watersheds',
 * a folder for each module) with their scripts, and a panel that shows the selected script
 * and edits it once its file is locked. Scripts are made, saved, deleted, imported and run
 * here; where they are kept, how they are locked and where the editor's settings go is the
 * subclass's.
 */
public abstract class AbstractScriptEditor extends RmaJDialog
{
    /**
     * Its model is a ScriptTreeModel built on this editor, so the other methods cast getModel() to
     * it or to DefaultTreeModel.
     */
    protected final JTree tree;
    protected final JTextField _scriptNameText = new JTextField(25);
    protected final JTextField _labelDisplayText = new JTextField(25);
    /**
     * Never editable by the user; saveScript copies it into the script only when
     * _overrodeScriptFile is set.
     */
    protected final JTextField _fileNameText = new JTextField(25);
    protected final JTextField _lockedField = new JTextField(8);
    protected final JTextArea _descriptionText = new JTextArea(3, 40);
    protected final JTextArea _scriptText = new JTextArea(20, 60);
    protected RemoteFileChooser _browseDialog;
    /** the file the editor holds the lock of, or null */
    protected String _lockedPath;
    /** set when the script's file was picked by hand; getFileName then keeps it */
    protected boolean _overrodeScriptFile;
    /**
     * A single space keeps the label at text height even when there is no message.
     */
    private final JLabel _messageLabel = new JLabel(" ");
    /**
     * Indices match BUTTONS; setEditPanelEnabled uses index 2, which is Save.
     */
    private final JButton[] _buttons;
    /**
     * The script last picked up by selectionChanged or setEditScript.
     */
    private ScriptIdentifier _current;

    /**
     * ButtonListener switches on these positions, so reordering or inserting entries changes what
     * each button does; index 7, Close, is the default branch.
     */
    private static final String[] BUTTONS = {"New...", "Edit", "Save", "Delete", "Import...", "Browse...", "Run", "Close"};

    public AbstractScriptEditor(Frame parent, boolean addClientListeners)
    {
        super(parent, "Script Editor", false);
        // The selection listener is attached before any node is selected, so every later selection
        // reaches selectionChanged.
        tree = new JTree(new ScriptTreeModel(this));
        tree.addTreeSelectionListener(new SelectionListener(this));
        _lockedField.setEditable(false);
        _fileNameText.setEditable(false);
        _descriptionText.setLineWrap(true);

        JPanel fields = new JPanel(new GridBagLayout());
        addRow(fields, 0, "Name:", _scriptNameText);
        addRow(fields, 1, "Label:", _labelDisplayText);
        addRow(fields, 2, "File:", _fileNameText);
        addRow(fields, 3, "Lock:", _lockedField);
        addRow(fields, 4, "Description:", new JScrollPane(_descriptionText));
        JPanel edit = new JPanel(new BorderLayout());
        edit.add(fields, BorderLayout.NORTH);
        edit.add(new JScrollPane(_scriptText), BorderLayout.CENTER);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), edit);
        split.setDividerLocation(220);
        getContentPane().add(split, BorderLayout.CENTER);

        JPanel south = new JPanel(new BorderLayout());
        south.add(_messageLabel, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        _buttons = new JButton[BUTTONS.length];
        for (int i = 0; i < BUTTONS.length; i++)
        {
            _buttons[i] = new JButton(BUTTONS[i]);
            _buttons[i].addActionListener(new ButtonListener(this, i));
            buttons.add(_buttons[i]);
        }
        south.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(south, BorderLayout.SOUTH);
        addWindowListener(new CloseListener(this));

        // Order matters: loadScripts lists the directories of folders that fillFolderNodes
        // created. reload then makes the view see nodes that were added straight to the tree
        // rather than through model events.
        fillFolderNodes();
        loadScripts((DefaultMutableTreeNode)tree.getModel().getRoot());
        ((DefaultTreeModel)tree.getModel()).reload();
        // Registered only when the subclass itself is a ConfigChangeListener; closeEditor removes
        // it under the same test.
        if (addClientListeners && this instanceof hec.event.ConfigChangeListener && getScriptManager() != null)
            getScriptManager().addConfigChangeListener((hec.event.ConfigChangeListener)this);
        // Needs _buttons, which is filled above, because it enables and disables the Save button.
        setEditPanelEnabled(false);
        setSize(820, 600);
        setLocationRelativeTo(parent);
    }

    private static void addRow(JPanel panel, int row, String label, JComponent field)
    {
        // The label takes column 0; the field takes column 1 and stretches across the width.
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 4, 2, 4);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridy = row;
        c.gridx = 0;
        panel.add(new JLabel(label), c);
        c.gridx = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(field, c);
    }

    /* ---------------- what the subclass keeps ---------------- */

    protected abstract void saveForegroundColor(String fg);

    protected abstract void saveBackgroundColor(String bg);

    protected abstract void saveFont(String font);

    protected abstract void saveTabSize(int nspaces);

    protected abstract void saveSizeAndLocation();

    /** adds the watersheds' and modules' folders under the tree's top folders */
    protected abstract void fillFolderNodes();

    /** the file of a new script of that name */
    protected abstract String getFileName(String name);

    protected abstract ScriptManager getScriptManager();

    /** takes (or, with false, gives up) the lock of a script file */
    protected abstract boolean lockScriptFile(boolean lock, String lockid);

    public abstract void importScript();

    /** replaces the script's text with that of a file the user picks */
    protected abstract void selectScript(TreePath tpath);

    /* ---------------- tree ---------------- */

    /** folders for the mode's objects that have script folders of their own */
    protected void addScriptableObjects(FolderNode node, ClientMode mode)
    {
        // mode is only checked for null. Each subdirectory of the node's script directory becomes
        // a child FolderNode; listFiles returns null for a missing directory, which adds nothing.
        ScriptManager sm = getScriptManager();
        if (sm == null || mode == null)
            return;
        String path = getModulePath(new TreePath(node.getPath()));
        File[] dirs = new File(sm.getPathFromTreePath(path)).listFiles();
        for (int i = 0; dirs != null && i < dirs.length; i++)
        {
            if (dirs[i].isDirectory())
                node.add(new FolderNode(this, dirs[i].getName()));
        }
    }

    /** adds each folder's scripts as its leaves */
    private void loadScripts(DefaultMutableTreeNode root)
    {
        ScriptManager sm = getScriptManager();
        if (sm == null)
            return;
        // Folders are collected first, because adding leaves while the depth-first enumeration
        // runs would change the tree it walks.
        Vector folders = new Vector();
        for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();)
        {
            Object n = e.nextElement();
            // The root is level 0 and the top folders are level 1. Only deeper folders get
            // scripts: root/Top/Module is loaded, root/Top is not.
            if (n instanceof FolderNode && ((FolderNode)n).getParent() != null && ((FolderNode)n).getLevel() > 1)
                folders.add(n);
        }
        for (int i = 0; i < folders.size(); i++)
        {
            FolderNode folder = (FolderNode)folders.get(i);
            String path = getModulePath(new TreePath(folder.getPath()));
            File[] files = new File(sm.getPathFromTreePath(path)).listFiles();
            for (int j = 0; files != null && j < files.length; j++)
            {
                // Only regular files whose names end in ".py", case-sensitive, so "a.PY" is
                // skipped.
                if (!files[j].isFile() || !files[j].getName().endsWith(".py"))
                    continue;
                ScriptIdentifier id = new ScriptIdentifier();
                id.setFileName(files[j].getPath());
                id.setModulePath(path);
                sm.reloadScript(id);
                // After reloadScript, the cache is looked up by the file path. The leaf holds the
                // cached object when there is one, and the bare identifier otherwise.
                Object read = sm.getCache().get(files[j].getPath());
                folder.add(new DefaultMutableTreeNode(read != null ? read : id, false));
            }
        }
    }

    /** the folder path of the selection: its folders' names, from below the root, joined by "/" */
    protected String getModulePath()
    {
        return getModulePath(tree.getSelectionPath());
    }

    protected String getModulePath(TreePath tp)
    {
        if (tp == null)
            return "";
        Object[] nodes = tp.getPath();
        StringBuffer path = new StringBuffer();
        // Starts at 1 to skip the root and stops at the first non-folder. For root > Top > Mod >
        // script the result is "Top/Mod".
        for (int i = 1; i < nodes.length; i++)
        {
            if (!(nodes[i] instanceof FolderNode))
                break;
            if (path.length() > 0)
                path.append('/');
            path.append(nodes[i].toString());
        }
        return path.toString();
    }

    /** the script of the selected leaf, or null */
    protected ScriptIdentifier getSelectedScript()
    {
        TreePath tp = tree.getSelectionPath();
        if (tp == null)
            return null;
        Object o = ((DefaultMutableTreeNode)tp.getLastPathComponent()).getUserObject();
        return o instanceof ScriptIdentifier ? (ScriptIdentifier)o : null;
    }

    /** shows the selected script, read only; the lock of the one shown before goes */
    void selectionChanged()
    {
        // Every selection change drops the held lock and leaves the form read only, even when the
        // same script is reselected.
        lockScriptFile(false, null);
        setEditPanelEnabled(false);
        _overrodeScriptFile = false;
        _current = getSelectedScript();
        // A folder or an empty selection clears every field.
        if (_current == null)
        {
            _scriptNameText.setText("");
            _labelDisplayText.setText("");
            _fileNameText.setText("");
            _descriptionText.setText("");
            _scriptText.setText("");
            return;
        }
        _scriptNameText.setText(_current.getName());
        _labelDisplayText.setText(_current.getUserDisplayedName());
        _fileNameText.setText(_current.getFileName());
        _descriptionText.setText(_current.getDescription());
        // The text comes from the ScriptManager; a missing manager or script shows empty text.
        Script s = getScriptManager() == null ? null : getScriptManager().getScript(_current);
        _scriptText.setText(s == null || s.getScript() == null ? "" : s.getScript());
        _scriptText.setCaretPosition(0);
    }

    /**
     * Starts (true) or ends editing the selected script; editing takes its file's lock.
     * @return false if no script is selected or another user holds its lock
     */
    protected boolean setEditScript(boolean edit)
    {
        _current = getSelectedScript();
        // edit false always returns true. edit true with nothing selected returns false. Both
        // paths release the lock and leave the form read only.
        if (!edit || _current == null)
        {
            lockScriptFile(false, null);
            setEditPanelEnabled(false);
            return !edit;
        }
        // The lock id is the script's file name; if locking fails, the form stays read only.
        if (!lockScriptFile(true, _current.getFileName()))
            return false;
        setEditPanelEnabled(true);
        return true;
    }

    protected void setEditPanelEnabled(boolean enabled)
    {
        // The file and lock fields stay read only; only the name, label, description and text
        // become editable, and Save is enabled only while editing.
        _scriptNameText.setEditable(enabled);
        _labelDisplayText.setEditable(enabled);
        _descriptionText.setEditable(enabled);
        _scriptText.setEditable(enabled);
        _buttons[2].setEnabled(enabled);
    }

    /** empties the form: no script selected, nothing shown, nothing locked */
    public void clearForm()
    {
        tree.clearSelection();
        // Called directly because clearing an already empty selection fires no selection event.
        selectionChanged();
        msgOut(" ");
    }

    /**
     * Selects the folder named name (or, for a name like "ClientModule:Mode", the part after the
     * last colon) inside the folder named under, and shows it.
     * @return false when there is no such folder
     */
    public boolean setSelectedNode(String name, String under)
    {
        DefaultMutableTreeNode top = ((ScriptTreeModel)tree.getModel()).findNode(under);
        if (top == null || name == null)
            return false;
        // lastIndexOf gives -1 when there is no colon, so the whole name is used;
        // "ClientModule:Mode" becomes "Mode".
        String shortName = name.substring(name.lastIndexOf(':') + 1);
        // Breadth-first and including top itself, so the shallowest matching folder wins.
        for (Enumeration e = top.breadthFirstEnumeration(); e.hasMoreElements();)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
            if (node instanceof FolderNode && (name.equals(node.toString()) || shortName.equals(node.toString())))
            {
                TreePath path = new TreePath(node.getPath());
                tree.setSelectionPath(path);
                tree.scrollPathToVisible(path);
                return true;
            }
        }
        return false;
    }

    /** a message on the editor's message line and the console */
    protected void msgOut(String message)
    {
        System.out.println(message);
        _messageLabel.setText(message);
    }

    /* ---------------- actions ---------------- */

    void newScript()
    {
        TreePath tp = tree.getSelectionPath();
        // Only a folder at level 2 or deeper may hold scripts, which is the same rule loadScripts
        // uses.
        if (tp == null || !(tp.getLastPathComponent() instanceof FolderNode) || ((FolderNode)tp.getLastPathComponent()).getLevel() < 2)
        {
            JOptionPane.showMessageDialog(this, "Select the folder of the new script.", "New Script", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        String name = JOptionPane.showInputDialog(this, "Script name:", "New Script", JOptionPane.QUESTION_MESSAGE);
        // A cancelled dialog returns null; blank names are refused as well.
        if (name == null || name.trim().length() == 0)
            return;
        name = name.trim();
        ScriptManager sm = getScriptManager();
        // Uniqueness is checked only when a ScriptManager is present.
        if (sm != null && !sm.isUniqueScriptName(name))
        {
            JOptionPane.showMessageDialog(this, "A script named " + name + " exists already.", "New Script", JOptionPane.WARNING_MESSAGE);
            return;
        }
        _overrodeScriptFile = false;
        String modulePath = getModulePath(tp);
        // The name is used as both the script name and its label; the file comes from the
        // subclass's getFileName.
        ScriptIdentifier id = new ScriptIdentifier(name, name, "", getFileName(name), modulePath, null, true, false);
        FolderNode folder = (FolderNode)tp.getLastPathComponent();
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(id, false);
        folder.add(node);
        ((DefaultTreeModel)tree.getModel()).nodesWereInserted(folder, new int[] {folder.getIndex(node)});
        tree.setSelectionPath(new TreePath(node.getPath()));
        if (setEditScript(true))
            _scriptNameText.requestFocus();
    }

    /** writes the script being edited, under the name, label and description shown */
    void saveScript()
    {
        ScriptIdentifier id = getSelectedScript();
        ScriptManager sm = getScriptManager();
        if (id == null || sm == null)
            return;
        // The name, label and description on screen replace those of the selected identifier
        // before the write.
        id.setName(_scriptNameText.getText().trim());
        id.setUserDisplayedName(_labelDisplayText.getText().trim());
        id.setDescription(_descriptionText.getText());
        if (_overrodeScriptFile)
            id.setFileName(_fileNameText.getText());
        JPythonScript script = new JPythonScript();
        script.setScript(_scriptText.getText());
        // A new script object carries the current text. The leaf is redrawn only on success, so a
        // renamed script shows its new name.
        if (sm.saveScript(id, script))
        {
            msgOut("Saved " + id.getFileName());
            ((DefaultTreeModel)tree.getModel()).nodeChanged((DefaultMutableTreeNode)tree.getSelectionPath().getLastPathComponent());
        }
        else
            msgOut("Can't save " + id.getFileName());
    }

    void deleteScript()
    {
        ScriptIdentifier id = getSelectedScript();
        if (id == null)
            return;
        if (JOptionPane.showConfirmDialog(this, "Delete the script " + id.getName() + "?", "Delete Script",
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        // The lock is released before deleting. The leaf is removed from the tree only if the
        // ScriptManager reports success.
        lockScriptFile(false, null);
        if (!getScriptManager().deleteScript(id, true, false))
        {
            msgOut("Can't delete " + id.getFileName());
            return;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getSelectionPath().getLastPathComponent();
        ((DefaultTreeModel)tree.getModel()).removeNodeFromParent(node);
        msgOut("Deleted " + id.getFileName());
    }

    /** runs the text shown */
    void runScript()
    {
        // Runs the text area's content, so unsaved edits run too. The user comes from the
        // user.name system property, and a failure shows the engine's last error.
        JPythonScript script = new JPythonScript();
        script.setScript(_scriptText.getText());
        String name = _scriptNameText.getText();
        if (ScriptEngine.engine().execute(script, System.getProperty("user.name"), name))
            msgOut(name + " ran");
        else
            msgOut(name + ": " + ScriptEngine.engine().getLastError());
    }

    void closeEditor()
    {
        // The dialog is hidden rather than disposed, after the lock is released and size and
        // location are stored.
        lockScriptFile(false, null);
        saveSizeAndLocation();
        if (this instanceof hec.event.ConfigChangeListener && getScriptManager() != null)
            getScriptManager().removeConfigChangeListener((hec.event.ConfigChangeListener)this);
        setVisible(false);
    }

    /** the tree's selection shows its script */
    private static class SelectionListener implements TreeSelectionListener
    {
        private final AbstractScriptEditor _editor;

        SelectionListener(AbstractScriptEditor editor)
        {
            _editor = editor;
        }

        @Override
        public void valueChanged(TreeSelectionEvent e)
        {
            _editor.selectionChanged();
        }
    }

    /** the editor's buttons, by their index in BUTTONS */
    private static class ButtonListener implements ActionListener
    {
        private final AbstractScriptEditor _editor;
        private final int _index;

        ButtonListener(AbstractScriptEditor editor, int index)
        {
            _editor = editor;
            _index = index;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            switch (_index)
            {
                case 0:
                    _editor.newScript();
                    break;
                case 1:
                    _editor.setEditScript(true);
                    break;
                case 2:
                    _editor.saveScript();
                    break;
                case 3:
                    _editor.deleteScript();
                    break;
                case 4:
                    _editor.importScript();
                    break;
                case 5:
                    // Browse needs a selected script whose lock could be taken before the subclass
                    // replaces its text from a picked file.
                    if (_editor.getSelectedScript() != null && _editor.setEditScript(true))
                        _editor.selectScript(_editor.tree.getSelectionPath());
                    break;
                case 6:
                    _editor.runScript();
                    break;
                default:
                    _editor.closeEditor();
            }
        }
    }

    private static class CloseListener extends WindowAdapter
    {
        private final AbstractScriptEditor _editor;

        CloseListener(AbstractScriptEditor editor)
        {
            _editor = editor;
        }

        @Override
        public void windowClosing(WindowEvent e)
        {
            // Closing the window by its frame runs the same steps as the Close button.
            _editor.closeEditor();
        }
    }
}
