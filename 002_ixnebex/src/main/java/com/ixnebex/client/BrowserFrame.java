package com.ixnebex.client;

import com.ixnebex.factories.NewProjectFactory;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.map.event.MapWindowActivatedListener;
import com.ixnebex.message.Message;
import com.ixnebex.message.MessageTaker;
import com.ixnebex.message.MessagesArea;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;
import com.ixnebex.model.ProjectI18n;
import com.ixnebex.script.ScriptsWindow;
import com.ixnebex.ui.AbstractBrowserTree;
import com.ixnebex.ui.AnalysisTree;
import com.ixnebex.ui.BrowserJTabbedPane;
import com.ixnebex.ui.ContentTree;
import com.ixnebex.ui.FilesTab;
import com.ixnebex.ui.MapNode;
import com.ixnebex.ui.MapTab;
import com.ixnebex.ui.ProjectPropertiesDialog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JScrollPane;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The browser's main window: the project's browser tabs above the messages area, and the File,
 * View, Tools and Help menus (new, open, save and close a project, its properties, the scripts
 * window). Closing the window saves its place and releases the project's lock.
 */
public class BrowserFrame extends JFrame implements MessageTaker
{
	private static final long serialVersionUID = 1L;

	private final Browser _browser;
	private final BrowserPreferences _preferences = new BrowserPreferences("com/ixnebex/browser");
	private final BrowserJTabbedPane _tabs = new BrowserJTabbedPane();
	private final MessagesArea _messagesArea = new MessagesArea();
	private final JMenu _viewTabsMenu = BrowserI18n.getI18n("BrowserFrame.ViewTabsMenu").createMenu();
	private JFileChooser _fileChooser;
	private ScriptsWindow _scriptsWindow;
	private final List<MapSchematic> _mapSchematics = new ArrayList<MapSchematic>();
	private final List<MapWindowActivatedListener> _mapListeners = new ArrayList<MapWindowActivatedListener>();
	private MapSchematic _activeMap;
	private final ContentTree _contentTree = new ContentTree();
	private final AnalysisTree _projectTree = new AnalysisTree(null, _contentTree);
	private final Map<String, Action> _actions = new HashMap<String, Action>();
	private final FilesTab _filesTab;
	private final MapTab _mapTab;

	public BrowserFrame(Browser browser)
	{
		_browser = browser;
		Browser.setBrowserFrame(this);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		_tabs.addTab(BrowserI18n.getI18n("BrowserFrame.ProjectTab").getText(), new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				new JScrollPane(_projectTree), new JScrollPane(_contentTree)));
		addMapWindowActivatedListener(_projectTree);
		_filesTab = new FilesTab();
		_tabs.addTab(BrowserI18n.getI18n("BrowserFrame.FilesTab").getText(), _filesTab);
		_mapTab = new MapTab();
		_tabs.addTab(BrowserI18n.getI18n("BrowserFrame.MapTab").getText(), _mapTab);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, _tabs, _messagesArea);
		split.setResizeWeight(0.8);
		getContentPane().add(split, BorderLayout.CENTER);
		setJMenuBar(createMenuBar());
		// The map nodes' popup offers this action: it takes the selected map out of the project.
		Action removeMap = new javax.swing.AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				Object node = _projectTree.getLastSelectedPathComponent();
				if (node instanceof MapNode && ((MapNode) node).getMap() instanceof hec.map.MapObject) {
					getCurrentProject().removeMap((hec.map.MapObject) ((MapNode) node).getMap());
					refreshProjectTree();
				}
			}
		};
		BrowserI18n.getI18n("MapNode.RemoveAction").configureAction(removeMap);
		putAction("removeMapAction", removeMap);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				exitAction();
			}
		});
		setSize(800, 600);
		setLocationRelativeTo(null);
		_preferences.setWindowSizeLocation(this, "BrowserFrame");
		updateTitle();
	}

	private JMenuBar createMenuBar()
	{
		JMenuBar bar = new JMenuBar();
		JMenu file = BrowserI18n.getI18n("BrowserFrame.FileMenu").createMenu();
		file.add(item("BrowserFrame.NewProjectMenu", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				newProjectAction();
			}
		}));
		file.add(item("BrowserFrame.OpenProjectMenu", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				openProjectAction();
			}
		}));
		file.add(item("BrowserFrame.SaveProjectMenu", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				saveProjectAction();
			}
		}));
		file.add(item("BrowserFrame.CloseProjectMenu", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setCurrentProject(null);
			}
		}));
		file.add(item("BrowserFrame.PropertiesMenu", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				new ProjectPropertiesDialog(BrowserFrame.this, getCurrentProject());
			}
		}));
		file.addSeparator();
		file.add(item("BrowserFrame.ExitMenu", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				exitAction();
			}
		}));
		bar.add(file);
		JMenu view = BrowserI18n.getI18n("BrowserFrame.ViewMenu").createMenu();
		view.add(_viewTabsMenu);
		bar.add(view);
		JMenu tools = BrowserI18n.getI18n("BrowserFrame.ToolsMenu").createMenu();
		tools.add(item("BrowserFrame.ScriptsMenu", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (_scriptsWindow == null) {
					_scriptsWindow = new ScriptsWindow();
				}
				_scriptsWindow.setVisible(true);
			}
		}));
		bar.add(tools);
		JMenu help = BrowserI18n.getI18n("BrowserFrame.HelpMenu").createMenu();
		help.add(item("BrowserFrame.AboutMenu", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				new AboutDialog(BrowserFrame.this);
			}
		}));
		bar.add(help);
		return bar;
	}

	private static JMenuItem item(String key, ActionListener listener)
	{
		JMenuItem item = BrowserI18n.getI18n(key).createMenuItem();
		item.addActionListener(listener);
		return item;
	}

	public Browser getBrowser()
	{
		return _browser;
	}

	public BrowserPreferences getPreferences()
	{
		return _preferences;
	}

	public Project getCurrentProject()
	{
		return Project.getCurrentProject();
	}

	/** Makes project current (null closes the current one) and shows its name in the title. */
	public void setCurrentProject(Project project)
	{
		Project.setCurrentProject(project);
		updateTitle();
		refreshProjectTree();
		_filesTab.fillPanel(getCurrentProject());
	}

	/** Shows the current project and its managers in the project tree. */
	public void refreshProjectTree()
	{
		Project p = getCurrentProject();
		javax.swing.tree.DefaultMutableTreeNode root = new javax.swing.tree.DefaultMutableTreeNode(
				p.isNoProject() ? "" : p.getName());
		for (com.ixnebex.model.ManagerProxy proxy : p.getManagerProxyList()) {
			if (proxy.getManager() != null) {
				root.add(new com.ixnebex.ui.AnalysisNode(proxy.getManager()));
			}
		}
		for (hec.map.MapObject map : p.getMaps()) {
			root.add(new MapNode(map));
		}
		((javax.swing.tree.DefaultTreeModel) _projectTree.getModel()).setRoot(root);
		_contentTree.clear();
	}

	private void updateTitle()
	{
		Project p = getCurrentProject();
		String title = BrowserI18n.getI18n("BrowserFrame.Title").getText();
		setTitle(p.isNoProject() ? title : title + " - " + p.getName());
	}

	/** Asks for a new project's name, description, units and folder, and makes it current. */
	public void newProjectAction()
	{
		NewObjectDialog dlg = new NewObjectDialog(this, new NewProjectFactory());
		dlg.setVisible(true);
		Object created = dlg.getCreatedObject();
		if (created instanceof Project) {
			setCurrentProject((Project) created);
		}
	}

	/** Asks for a project file and makes that project current. */
	public void openProjectAction()
	{
		JFileChooser chooser = getFileChooser(_preferences.get("LastDirectory", null));
		chooser.resetChoosableFileFilters();
		chooser.setFileFilter(new FileNameExtensionFilter(_browser.getProjectFileExtensionDescription(),
				_browser.getProjectFileExtension()));
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			File f = chooser.getSelectedFile();
			_preferences.put("LastDirectory", f.getParent());
			openProject(FileManagerImpl.getFileManager().getFile(f.getAbsolutePath()));
		}
	}

	/** @return true when the project file was read and made current */
	public boolean openProject(RmaFile projectFile)
	{
		Project p = new Project(null, projectFile);
		if (!p.readProject()) {
			addMessage(new Message(ProjectI18n.getI18n("OpenProject.MissingFile").getText()
					+ " " + projectFile.getAbsolutePath(), java.awt.Color.RED));
			return false;
		}
		setCurrentProject(p);
		lockProject();
		return true;
	}

	public void saveProjectAction()
	{
		Project p = getCurrentProject();
		if (!p.isNoProject() && !p.isReadOnly()) {
			p.saveProject();
		}
	}

	/**
	 * Takes the current project's lock when the application locks projects.
	 * @return true when the project may be changed by this user
	 */
	public boolean lockProject()
	{
		Project p = getCurrentProject();
		if (p.isNoProject()) {
			return false;
		}
		if (!_browser.useFileLocking() || p.isLocked()) {
			return true;
		}
		return p.lockFile();
	}

	/** Shows the manager's data in the browser's messages. */
	public void displayManager(Manager manager)
	{
		addMessage(manager.getName() + (manager.getDescription() == null ? "" : ": " + manager.getDescription()));
	}

	/** @return the browser's file chooser, set to dir when it is given */
	public JFileChooser getFileChooser(String dir)
	{
		if (_fileChooser == null) {
			_fileChooser = new JFileChooser();
		}
		if (dir != null) {
			_fileChooser.setCurrentDirectory(new File(dir));
		}
		return _fileChooser;
	}

	/** @return the View menu's submenu that lists the browser tabs */
	public JMenu getViewTabsMenu()
	{
		return _viewTabsMenu;
	}

	public BrowserJTabbedPane getTabbedPane()
	{
		return _tabs;
	}

	/**
	 * Opens a new map window of the project.
	 * @param activate whether it becomes the active map window at once
	 */
	public MapSchematic createMapSchematic(String name, boolean activate)
	{
		final MapSchematic map = new MapSchematic(name);
		_mapSchematics.add(map);
		_mapTab.mapOpened(map);
		map.addWindowListener(new WindowAdapter()
		{
			public void windowActivated(WindowEvent e)
			{
				mapWindowActivated(map);
			}

			public void windowClosed(WindowEvent e)
			{
				_mapSchematics.remove(map);
				if (_activeMap == map) {
					_activeMap = _mapSchematics.isEmpty() ? null : _mapSchematics.get(_mapSchematics.size() - 1);
				}
				_mapTab.mapClosed(map);
			}
		});
		map.setLocationRelativeTo(this);
		map.setVisible(true);
		if (activate || _activeMap == null) {
			mapWindowActivated(map);
		}
		return map;
	}

	public List<MapSchematic> getMapSchematicList()
	{
		return new ArrayList<MapSchematic>(_mapSchematics);
	}

	/** @return the map window last activated, or null */
	public MapSchematic getActiveMapWindow()
	{
		return _activeMap;
	}

	public void addMapWindowActivatedListener(MapWindowActivatedListener listener)
	{
		_mapListeners.add(listener);
	}

	/** Makes map the active map window and tells the listeners. */
	void mapWindowActivated(MapWindow map)
	{
		if (map instanceof MapSchematic) {
			_activeMap = (MapSchematic) map;
		}
		for (MapWindowActivatedListener l : new ArrayList<MapWindowActivatedListener>(_mapListeners)) {
			l.mapWindowActivated(map);
		}
	}

	/** @return the tree of the project's parts */
	public AbstractBrowserTree getProjectTree()
	{
		return _projectTree;
	}

	/** @return the tree of the content of the part selected in the project tree */
	public ContentTree getContentTree()
	{
		return _contentTree;
	}

	/** @return the action registered under name, or null */
	public Action getAction(String name)
	{
		return _actions.get(name);
	}

	/** Registers an action that nodes of the browser's trees offer, under name. */
	public void putAction(String name, Action action)
	{
		_actions.put(name, action);
	}

	public void setWaitCursor()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void setDefaultCursor()
	{
		setCursor(Cursor.getDefaultCursor());
	}

	public void addMessage(String msg)
	{
		_messagesArea.addMessage(msg);
	}

	public void addMessage(Message msg)
	{
		_messagesArea.addMessage(msg);
	}

	public void addMessage(String view, String msg)
	{
		_messagesArea.addMessage(view, msg);
	}

	public void addMessage(String view, Message msg)
	{
		_messagesArea.addMessage(view, msg);
	}

	/** Saves the window's place, closes the project (releasing its lock) and ends the program. */
	public void exitAction()
	{
		Project p = getCurrentProject();
		if (!p.isNoProject() && p.isModified() && !p.isReadOnly()) {
			int opt = JOptionPane.showConfirmDialog(this,
					BrowserI18n.getI18n("BrowserFrame.SaveChangesMessage").format(p.getName()),
					getTitle(), JOptionPane.YES_NO_CANCEL_OPTION);
			if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION) {
				return;
			}
			if (opt == JOptionPane.YES_OPTION) {
				p.saveProject();
			}
		}
		_preferences.saveWindowSizeLocation(this, "BrowserFrame");
		Project.setCurrentProject(null);
		dispose();
		System.exit(0);
	}
}
