/*
 * Provides a dialog for creating, opening, editing, copying, deleting and running Jython scripts
 * that are kept as files. A ScriptTreePanel on the left lists scripts by folder. It reports opens
 * and selections through actions whose event ID carries the tree row. The ScriptJPanel on the
 * right shows the text of the script held in _currentScript. Edited text moves from the panel into
 * the JythonScript only on save, which then writes the file. Every step that replaces or hides the
 * shown script goes through askSaveScript first, so unsaved panel text can be kept or dropped, and
 * menu state follows the tree selection and whether a project is open.
 */
package com.ixnebex.script;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

import hec.script.AbstractScriptBuilderPanel;
import hec.script.Script;
import hec.script.ScriptEngine;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

/**
 * The dialog is hidden rather than disposed on close, so the same instance keeps its tree, menus
 * and current script between showings.
 */
public class ScriptEditor extends RmaJDialog
{
    private String _title;
    private ScriptTreePanel _scriptTreePanel;
    private ScriptJPanel _scriptPanel;
    private JMenuItem _newMenuItem;
    private JMenuItem _openMenuItem;
    private JMenuItem _runMenuItem;
    private JMenuItem _saveMenuItem;
    private JMenuItem _saveAsMenuItem;
    private JMenuItem _deleteMenuItem;
    private JMenuItem _closeMenuItem;
    private JSplitPane _splitPane;

    private Action _openScriptAction;
    /**
     * Script whose text the panel is editing. It is set by opening or creating a script and
     * cleared when that script is deleted; save, save-as and delete act on it before any tree
     * selection.
     */
    private JythonScript _currentScript;
    private JPanel _centerPanel;
	private Action _newAction;
    private AbstractAction _scriptSelectedAction;
    /**
     * The ScriptJPanel constructor reads this, and it holds its value in time because field
     * initializers run right after super(parent), before initEditor. Calling setXMLFileName later
     * does not reload the panel's tree.
     */
    private String _xmlFileName = "com/ixnebex/script/scripting.xml";

	public ScriptEditor(Frame parent)
	{
		super(parent);
		initEditor();
	}
	public ScriptEditor(Dialog parent)
	{
		super(parent);
		initEditor();
	}

	/**
	 * Order matters: buildControls creates both panels that buildMenus and buildToolBar take
	 * actions from, buildMenus creates _newAction for the toolbar, and addListeners needs every
	 * menu item to exist.
	 */
	private void initEditor()
	{
		buildControls();
		buildMenus();
		buildToolBar();
		addListeners();
		fillForm();
		pack();
		setLocationRelativeTo(getParent());
		setSizeAndLocation();
	}

	private void buildControls()
	{
		// With DO_NOTHING_ON_CLOSE the close box does nothing by itself; the windowClosing
		// listener decides, so unsaved text can be offered for saving first.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setSystemClosable(false);
		getContentPane().setLayout(new BorderLayout());
		_centerPanel = new JPanel(new GridBagLayout());
		getContentPane().add(_centerPanel, BorderLayout.CENTER);
		_title = "Script Editor";
		setTitle(_title);
        _scriptTreePanel = new ScriptTreePanel();
        _scriptPanel = new ScriptJPanel();
        // Stays disabled until a script is opened or created, since there is no file to edit
        // before then.
        _scriptPanel.setEnabled(false);
        _splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
           _scriptTreePanel, _scriptPanel);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;
		_centerPanel.add(_splitPane, gbc);
	}

    /**
     * The row comes in as the event ID; -1 means no script row is selected and disables every
     * script item. Any other row, for example 3, enables open, delete, save, save-as and run.
     */
    protected void scriptSelectedAction(ActionEvent e) {
        int row = e.getID();

        boolean enabled = (row != -1);
        if(!enabled) {
            _openMenuItem.setEnabled(enabled);
            _deleteMenuItem.setEnabled(enabled);
            _saveMenuItem.setEnabled(enabled);
            _saveAsMenuItem.setEnabled(enabled);
            _runMenuItem.setEnabled(enabled);
            return;
        }

        // has a script been selected
        if(_currentScript != null) {
            _deleteMenuItem.setEnabled(true);
            _saveMenuItem.setEnabled(true);
            _runMenuItem.setEnabled(true);
        }

        Script script = null;
        if(enabled) {
            script = _scriptTreePanel.getScript(row);
        }
        // For any row other than -1 all five items end up enabled here, whatever _currentScript
        // holds.
        _openMenuItem.setEnabled(enabled);
        _deleteMenuItem.setEnabled(enabled);
        _saveMenuItem.setEnabled(enabled);
        _saveAsMenuItem.setEnabled(enabled);
        _runMenuItem.setEnabled(enabled);
    }

	private void buildMenus()
	{
		JMenuBar mbar = new JMenuBar();

		//
		// File Menu
		JMenu fileMenu = BrowserI18n.getI18n("BrowserFrame.FileMenu").createMenu();
		mbar.add(fileMenu);

        // Shared by the menu item and the toolbar button, and both call the no-argument
        // newScriptAction, which prompts for a name.
        _newAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                newScriptAction();
            }
        };
        BrowserI18n.getI18n("NewObject.Menu").configureAction(_newAction);
	    _newMenuItem = new JMenuItem(_newAction);
		fileMenu.add(_newMenuItem);
		// Starts disabled; the tree selection listener or setVisible enables it once a folder can
		// take a new script.
		_newMenuItem.setEnabled(false);

		_openMenuItem = BrowserI18n.getI18n("BrowserFrame.OpenMenu").createMenuItem();
		fileMenu.add(_openMenuItem);
		_openMenuItem.setEnabled(false);

		_runMenuItem = BrowserI18n.getI18n("BrowserFrame.RunMenu").createMenuItem();
		fileMenu.add(_runMenuItem);
		_runMenuItem.setEnabled(false);

		_deleteMenuItem = BrowserI18n.getI18n("BrowserFrame.DeleteMenu").createMenuItem();
		fileMenu.add(_deleteMenuItem);
		_deleteMenuItem.setEnabled(false);

		fileMenu.addSeparator();
		_saveMenuItem = BrowserI18n.getI18n("BrowserFrame.SaveMenu").createMenuItem();
		fileMenu.add(_saveMenuItem);
		_saveMenuItem.setEnabled(false);

		_saveAsMenuItem = BrowserI18n.getI18n("BrowserFrame.SaveAsMenu").createMenuItem();
		fileMenu.add(_saveAsMenuItem);
		_saveAsMenuItem.setEnabled(false);

		fileMenu.addSeparator();

		_closeMenuItem = BrowserI18n.getI18n("BrowserFrame.CloseMenu").createMenuItem();
		fileMenu.add(_closeMenuItem);


		//
		// Edit Menu
		//
		JMenu editMenu = BrowserI18n.getI18n("BrowserFrame.EditMenu").createMenu();
		mbar.add(editMenu);

        // use the ones from scriptPanel
		editMenu.add(new JMenuItem(_scriptPanel.getCutAction()));
		editMenu.add(_scriptPanel.getCopyAction());
		editMenu.add(_scriptPanel.getPasteAction());
		editMenu.addSeparator();
        editMenu.add(_scriptPanel.getSelectAllAction());

		//
		// View Menu
		//
		JMenu viewMenu = BrowserI18n.getI18n("BrowserFrame.ViewMenu").createMenu();
		mbar.add(viewMenu);

		setJMenuBar(mbar);
	}


	protected void buildToolBar()
	{
		JToolBar toolbar = new JToolBar();

        // new
        toolbar.add(_newAction);
        toolbar.addSeparator();

        // print
        toolbar.add(_scriptPanel.getPrintAction());
        toolbar.addSeparator();

        // use the ones from scriptPanel
		toolbar.add(_scriptPanel.getCutAction());
		toolbar.add(_scriptPanel.getCopyAction());
		toolbar.add(_scriptPanel.getPasteAction());

		// dock the toolbar at top of window
		getContentPane().add(toolbar, BorderLayout.NORTH);
	}


	/**
	 * Class-wide listeners.
	 **/
	private void addListeners()
	{
        // The item was built from _newAction, so newScriptAction runs from the action alone.
        _openMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                openScriptAction();
            }
        });
        _saveMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                saveScriptAction();
            }
        });
        _saveAsMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                saveScriptAsAction();
            }
        });
        _deleteMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                deleteScriptAction();
            }
        });
        _closeMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                closeEditorAction();
            }
        });

        // create the actions
        _openScriptAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                openScriptAction(e.getID());
            }
        };

        // Fired by the tree panel on selection, with the row as the event ID or -1 when no script
        // is selected.
        _scriptSelectedAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                scriptSelectedAction(e);
            }
        };

        _scriptTreePanel.setScriptOpenAction(_openScriptAction);
        _scriptTreePanel.setScriptSelectAction(_scriptSelectedAction);

        _runMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                runScriptAction();
            }
        });

        // intercept window-close events
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e) {
                closeEditorAction();
            }

            public void windowActivated(WindowEvent e) {
            }
        });

        // handle treepanel selections
        _scriptTreePanel.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e)
            {
                // get current node (folder) selected in tree
                ScriptTreePanel.FolderNode treeNode;
                // A null node leaves no folder to create a script in.
                treeNode = _scriptTreePanel.getFolderNode();
                if(treeNode == null) {
                    _newMenuItem.setEnabled(false);
                    return;
                }
                // Folders that need a project allow new scripts only when a real project is
                // current, not the placeholder that isNoProject reports.
                if (treeNode.requiresProject()) {
                    Project proj = Project.getCurrentProject();
                    if ((proj == null) || proj.isNoProject()) {
                        _newMenuItem.setEnabled(false);
                        return;
                    }
                }
                // enable 'new' menu item -- if
                // * if there is a valid folder
                // * it is general -or- there is an active project
                _newMenuItem.setEnabled(true);
            }
        });

    }

    /**
     * Runs the text shown in the panel without saving it, through a new JythonScript built from
     * the name in the file field. The run name passed third is that script's toString, the file
     * name without extension.
     */
    protected void runScriptAction() {
        String text = _scriptPanel.getScriptText();
        JythonScript js = new JythonScript(_scriptPanel.getFileName());
        js.setScript(text);
        ScriptEngine.engine().execute(js, System.getProperty("user.name"),
           js.toString());
    }

    /**
     * With a script open, that script is deleted even if another tree row is highlighted; the tree
     * selection is used only when nothing is open.
     */
    protected void deleteScriptAction()
    {
        JythonScript scriptToDelete;
        if(_currentScript != null) {
            scriptToDelete = _currentScript;
        } else {
            scriptToDelete = (JythonScript)_scriptTreePanel.getSelectedScript();
        }
        if (scriptToDelete == null) {
            return;
        }

        // get confirmation
        int opt = JOptionPane.showConfirmDialog(this,
                "Ok to delete script " + scriptToDelete + "?",
                "Confirm Deletion", JOptionPane.YES_NO_OPTION);
        if (opt != JOptionPane.YES_OPTION) {
            return;
        }
        // The file is removed from disk only when the tree panel reports it removed the script.
        if (_scriptTreePanel.deleteScript(scriptToDelete)) {
            RmaFile rmaFile = FileManagerImpl.getFileManager().getFile(scriptToDelete.getFileName());
            rmaFile.delete();
            if (scriptToDelete == _currentScript) {
                _currentScript = null;
            }
            // The panel is cleared and disabled even when the deleted script was only selected,
            // not open.
            _scriptPanel.fillPanel(null);
        }
    }

    /**
     * Creates a new script under the chosen name and folder, copies the source script's stored
     * text into it, and saves it as the new current script.
     */
    protected void saveScriptAsAction() {
        JythonScript scriptToSaveAs;
        if(_currentScript != null) {
            scriptToSaveAs = _currentScript;
        } else {
            scriptToSaveAs = (JythonScript)_scriptTreePanel.getSelectedScript();
        }
        if (scriptToSaveAs == null) {
            return;
        }
        SaveScriptAsDialog dlg = new SaveScriptAsDialog(this, true, scriptToSaveAs);
        // Passes both lists of existing names so the dialog can check the new name against the
        // general and project folders.
        dlg.setExistingName(getGeneralScriptNames(), getProjectScriptNames());
        dlg.setVisible(true);
        if(dlg.isCanceled()) {
            return;
        }
        String newName = dlg.getSaveAsName();
        boolean isGeneralScript = dlg.isGeneralScriptLocation();

        ScriptTreePanel.FolderNode parent;
        if(isGeneralScript) {
            parent = _scriptTreePanel.getGeneralNode();
        } else {
            parent = _scriptTreePanel.getProjectNode();
        }
        // Makes the new script current and shows it in the panel, so the saveScriptAction at the
        // end writes the new file, not the source.
        JythonScript newScript = newScriptAction(newName,parent);
        // Copies the source script's stored text, which is the last saved or set text, not
        // necessarily what the panel showed.
        newScript.setScript(scriptToSaveAs.getScript());
        _scriptPanel.setScriptText(newScript.getScript());
        _scriptTreePanel.setSelectedScript(newScript);
        // Copies the panel text back into the new current script and writes its file.
        saveScriptAction();
    }

    protected List<String> getProjectScriptNames() {
        return _scriptTreePanel.getProjectScriptNames();
    }

    protected List<String> getGeneralScriptNames() {
        return _scriptTreePanel.getGeneralScriptNames();
    }

    /**
     * Does nothing when no script is open, because the panel text has no file to go to.
     */
    protected void saveScriptAction() {
        if(_currentScript == null) {
            return;
        }
        String text = _scriptPanel.getScriptText();
        // setScript marks the script modified only when the text differs from what it already
        // holds.
        _currentScript.setScript(text);
        if(_currentScript.saveScript()) {
            // The panel's modified flag is cleared only when the write succeeded, so a failed save
            // still prompts on close or open.
            _scriptPanel.setModified(false);
        }
    }

    /**
     * The row is the event ID from the tree panel's open action.
     */
    private void openScriptAction(int row) {
        // Cancelling the save prompt keeps the current script and its unsaved text.
        if(_scriptPanel.isModified()) {
            if(askSaveScript() == false) {
                return;
            }
        }
        _currentScript = (JythonScript)_scriptTreePanel.getScript(row);
        if(_currentScript == null) {
            return;
        }
        _scriptPanel.fillPanel(_currentScript);
        _scriptPanel.setEnabled(true);
    }

    /**
     * Returns true when the caller may go on to replace or hide the shown script. Closing the
     * prompt gives CLOSED_OPTION, which is neither yes nor no and so counts as cancel.
     */
    private boolean askSaveScript() {
        if(_currentScript == null) {
            return true;
        } else if(_scriptPanel.isModified() == false) {
            return true;
        }

        String msg = BrowserI18n.getI18n("Browser.SaveChangesMessage").getText();
		int opt = JOptionPane.showConfirmDialog(this, msg, "",
                JOptionPane.YES_NO_CANCEL_OPTION);

        if(opt == JOptionPane.YES_OPTION) {
            saveScriptAction();
            return true;
        } else if(opt == JOptionPane.NO_OPTION) {
            return true;
        }
        return false;
    }

    protected void openScriptAction()
    {
        _scriptTreePanel.getSelectedScript();
    }

    /** get script name from user via an input dialog box **/
    protected void newScriptAction()
    {
        // A folder node must be selected, because it supplies the directory of the new file.
        ScriptTreePanel.FolderNode parent = _scriptTreePanel.getFolderNode();
        if(parent == null) {
            String msg = BrowserI18n.getI18n("ScriptEditor.Msg.NoLocationSelected").getText();
            String title = BrowserI18n.getI18n("ScriptEditor.Msg.NoLocationSelected.Title").getText();
            JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
            return;
        }
		String label = BrowserI18n.getI18n("ScriptEditor.EnterScriptName").getText();
		String title = BrowserI18n.getI18n("ScriptEditor.EnterScriptName.Title").getText();
		String name = JOptionPane.showInputDialog(this, label, title,
				JOptionPane.WARNING_MESSAGE);
        // A cancelled dialog gives null and an empty or blank entry trims to ""; both abort.
        if( (name == null) || (name.trim().length() == 0) ) {
            return;
        }
        // The save prompt comes after a valid name is entered, so cancelling the name dialog never
        // disturbs the open script.
        if(askSaveScript() == false) {
            return;
        }

        newScriptAction(name, parent);
    }

    /**
     * Builds the file path from the name and the folder, then makes the new script current and
     * adds it to the tree. For example " flow " trims to "flow" and becomes "flow.py", while
     * "run.PY" is kept as is because the check lowercases first.
     */
    protected JythonScript newScriptAction(String name, ScriptTreePanel.FolderNode parent) {
        name = name.trim();
        if(name.toLowerCase().endsWith(".py") == false) {
            name = name.concat(".py");
        }

        String folder = parent.getFolder();
        // The name is converted by userNameToFileName before it is joined to the folder path.
        String path = RMAIO.concatPath(folder, RMAIO.userNameToFileName(name));

        // create the object
		JythonScript script = (JythonScript)_scriptTreePanel.createScript(path);

        // associate with current script
        _currentScript = script;
        _scriptPanel.fillPanel(script);

   		// The script is added to the tree only after the panel already shows it.
   		_scriptTreePanel.addScript(script, parent);
        _scriptPanel.setEnabled(true);
        return script;
    }

    /**
     * Shows the script for the event's row without making it current, so save and the delete
     * target stay as they were.
     */
    protected void scriptListAction(ActionEvent e) {
        if(e == null) { return; }
        Script script = _scriptTreePanel.getScript(e.getID());
        if(script == null) {
            return;
        }
        _scriptPanel.fillPanel(script);
    }


    /**
     * The dialog is hidden only when the save prompt allows it; setVisible(false) also stores the
     * window bounds.
     */
    protected void closeEditorAction()
    {
        if(askSaveScript() == false) {
            return;
        }
		setVisible(false);
    }

	private void fillForm()
	{
        System.out.println("fillForm TODO implement me");
	}

	/**
	 * Set the size and location of the dialog based on preferences information.
	 **/
	private void setSizeAndLocation()
	{
		// Uses the same "ScriptEditor" key that setVisible saves under, so the dialog reopens with
		// its last size and place.
		Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this, "ScriptEditor");
	}

	/**
	 * Saves the window size and location when hiding; enables the 'new'
	 * menu item when showing with an open project.
	 */
	public void setVisible(boolean flag)
	{
		super.setVisible(flag);
		// Bounds are saved only on hide; showing instead checks the project.
		if(flag == false) {
			Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, "ScriptEditor");
		} else {
            Project proj = Project.getCurrentProject();
            // Only enables 'new' here, and never disables it; without an open project it keeps
            // whatever state the tree selection gave it.
            if( (proj != null) && (proj.isNoProject() == false)) {
                _newMenuItem.setEnabled(true);
            }
        }
	}

    /** whether the window's close box closes (hides) the dialog */
    public void setSystemClosable(boolean closable) {
        // Maps true to HIDE_ON_CLOSE and false to DO_NOTHING_ON_CLOSE, and never to dispose.
        setDefaultCloseOperation(closable ? WindowConstants.HIDE_ON_CLOSE : WindowConstants.DO_NOTHING_ON_CLOSE);
    }

    // property accessors
    public String getXMLFileName(){
        return _xmlFileName;
    }

    public void setXMLFileName( String xmlfilename){
        _xmlFileName = xmlfilename;
    }


    //------------------------------------------------- ScriptJPanel-------
    class ScriptJPanel extends AbstractScriptBuilderPanel
    {
        private RmaJTextField _fileFld;

        public ScriptJPanel() {
            super();
            setUseAnnotations(true);
            // Reads the outer dialog's XML name, which is already set by its field initializer at
            // this point.
            loadTree(ScriptEditor.this.getXMLFileName());
        }

        /**
         * Depends on _fileFld, which buildControls creates.
         */
        public String getFileName() {
            return _fileFld.getText();
        }

        /**
         * Only a JythonScript fills the panel; null or any other Script clears the file field and
         * text and disables the panel.
         */
        public void fillPanel(Script script) {
            if( (script != null) && (script instanceof JythonScript)) {
                JythonScript js = (JythonScript)script;
                _fileFld.setText(js.getFileName());
                // The first getScript on a JythonScript reads its file.
                setScriptText(js.getScript());
                // Goes through the outer field, so it works only after the dialog has assigned
                // _scriptPanel, not while this panel is still being built.
                _scriptPanel.setEnabled(true);
                // The text now matches the script, so nothing counts as unsaved.
                setModified(false);
            } else {
                _fileFld.setText("");
                setScriptText("");
                _scriptPanel.setEnabled(false);
            }
        }

        /**
         * Adds a sub-panel holding a "File:" label and a text field to the top of the builder's
         * right panel.
         */
        protected void buildControls() {
            super.buildControls();
            JPanel parentPanel = getRightPanel();
            JPanel panel = new JPanel(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.INSETS5505;
            parentPanel.add(panel, gbc);
            JLabel label = new JLabel("File:");
            gbc.gridx = 0;
            // The label and field sit in row 1 of the sub-panel, and row 0 stays empty, so
            // GridBagLayout gives it no height.
            gbc.gridy = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            panel.add(label, gbc);
            _fileFld = new RmaJTextField();
            label.setLabelFor(_fileFld);
            gbc.gridx = 1;
            gbc.gridy = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.INSETS5505;
            panel.add(_fileFld, gbc);

        }
    }
}
