/*
 * The client program's main window, put together by the constructor. buildMenus wires every plain
 * menu item to one MainMenuActionListener and the icon-size items to a size listener. buildContent
 * lays out the toolbar, a split with the mode panel beside the map, the message area below them
 * and the status line. Modes are kept in _modes in the order they were added. setMode swaps the
 * shown mode's panel into _modePanel, calling modeClosing on the old mode before modeOpening on
 * the new one, and the arrows step through the list in a cycle. Text from any thread reaches the
 * message area through a MessageAreaWriter queued on the event thread, and window closing runs
 * exitApplication.
 */
package hec.client;

import hec.csinterface.RmiApp;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLogin;
import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.map.MapPanel;
import hec.rmi.RmiLookup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import rma.swing.TextEditDlg;
import rma.util.MemoryMonitor;

/**
 * The client program's main window: its menus, the map panel, the panel and tools of the current
 * mode, the message area and the status line. The modes are shown one at a time; the arrows and
 * nextMode and prevMode step through them.
 */
public class HecClientFrame extends JFrame implements hec.appInterface.ApplicationFrame, hec.model.UserInterface
{
	/**
	 * The application object, read for preferences, the user, server URLs, the working directory
	 * and the recent workspace names.
	 */
	final ClientApp _app;
	/** set by the first shutdown signal so a second one forces the exit */
	boolean _shuttingDown = false;
	/**
	 * Built on the first use of memoryMonitor_Action and reused after that.
	 */
	JFrame _memMonitorFrame;
	/**
	 * Read-only to the user; lines arrive only through _messageWriter.
	 */
	final JTextArea textAreaMessages = new JTextArea();

	/**
	 * ClientMode entries in the order addMode received them; stepMode indexes into this list, and
	 * getModeByName returns the first match, so a later mode with the same menu name is never
	 * found by name.
	 */
	final Vector _modes = new Vector();
	/**
	 * Stays null until the first addMode, so each user of it checks for null.
	 */
	ClientMode _currentMode;
	final MapPanel _mapPanel;
	final JPanel _contentPanel = new JPanel(new BorderLayout());
	final JPanel _modePanel = new JPanel(new BorderLayout());
	final JToolBar _toolBar = new JToolBar();
	final JPanel _modeToolBar = new JPanel(new BorderLayout());
	final JLabel _modeLabel = new JLabel();
	final JLabel _statusLabel = new JLabel("Ready");
	final JLabel _alarmLabel = new JLabel();
	/**
	 * Only toolbarLayer_Action reads this, toggling its visibility; it is null until
	 * setIconToolBar is called.
	 */
	JComponent _iconToolBar;
	/**
	 * -1 is the default size, matching cbmitemDefault, which buildMenus checks.
	 */
	int _iconSize = -1;
	/**
	 * Created lazily by msgMenu_Action and reused for every later message.
	 */
	SendMessageWindow _msgWindow;
	/**
	 * Filled by ignoreSender, with each name held once.
	 */
	final Vector _ignoredSenders = new Vector();
	/**
	 * One runnable shared by every printMessage call; it carries the text to append and is run on
	 * the event thread.
	 */
	final MessageAreaWriter _messageWriter;

	JMenuItem menuItemExit = new JMenuItem("Exit");
	JMenuItem menuItemNew = new JMenuItem("New...");
	JMenuItem menuItemOpen = new JMenuItem("Open...");
	JMenuItem menuItemSave = new JMenuItem("Save");
	JMenuItem menuItemSaveMap = new JMenuItem("Save Map");
	JMenuItem menuItemExport = new JMenuItem("Export Watershed...");
	JMenuItem menuItemShowAll = new JMenuItem("Show All");
	JMenuItem MenuItemLayers = new JMenuItem("Layers...");
	JRadioButtonMenuItem _asStoredunitItem = new JRadioButtonMenuItem("As Stored");
	JRadioButtonMenuItem _englishUnitItem = new JRadioButtonMenuItem("English");
	JRadioButtonMenuItem _SIUnitItem = new JRadioButtonMenuItem("SI");
	JMenuItem menuItemHelpTopics = new JMenuItem("Help Topics");
	JMenuItem menuItemAbout = new JMenuItem("About...");
	JMenuItem menuItemVersion = new JMenuItem("Version...");
	JMenuItem menuOptions = new JMenuItem("Options...");
	JMenuItem scriptMenu = new JMenuItem("Scripts...");
	JMenuItem scriptEditor = new JMenuItem("Script Editor...");
	JMenuItem msgMenu = new JMenuItem("Send Message...");
	JMenuItem resetPasswdMenu = new JMenuItem("Change Password...");
	JMenuItem userEditorMenu = new JMenuItem("Users...");
	JMenuItem menuItemRestoreWindows = new JMenuItem("Restore Windows");
	JMenuItem menuItemShowGrids = new JMenuItem("Show Grids");
	JMenuItem menuToolbarLayerSelector = new JMenuItem("Layer Selector");
	JMenuItem menuDssVue = new JMenuItem("DSS Viewer...");
	JMenuItem menuMemoryMonitor = new JMenuItem("Memory Monitor...");
	JMenuItem menuProperties = new JMenuItem("Properties...");
	JMenuItem menuViewServerLog = new JMenuItem("View Server Log...");
	JMenuItem menuDownloadServerLog = new JMenuItem("Download Server Log...");
	JMenuItem menuDownloadServerLogs = new JMenuItem("Download Server Logs...");
	JMenuItem menuDownload = new JMenuItem("Download File...");
	JMenuItem menuViewFile = new JMenuItem("View File...");
	JMenuItem menuEditFile = new JMenuItem("Edit File...");
	JMenuItem menuUpload = new JMenuItem("Upload File...");
	JMenuItem menuDownloadWatershed = new JMenuItem("Download Watershed...");
	JMenuItem menuShowConsole = new JMenuItem("Console...");
	JMenuItem menuShowDssLog = new JMenuItem("DSS Messages...");
	JCheckBoxMenuItem cbmitemSmall = new JCheckBoxMenuItem("Small Icons");
	JCheckBoxMenuItem cbmitemMedium = new JCheckBoxMenuItem("Medium Icons");
	JCheckBoxMenuItem cbmitemLarge = new JCheckBoxMenuItem("Large Icons");
	JCheckBoxMenuItem cbmitemDefault = new JCheckBoxMenuItem("Default Icons");
	/**
	 * The five recent-workspace slots, filled in buildMenus from a local array.
	 */
	JMenuItem menuItemLast0;
	JMenuItem menuItemLast1;
	JMenuItem menuItemLast2;
	JMenuItem menuItemLast3;
	JMenuItem menuItemLast4;
	/**
	 * Hidden until setAsStoredTimeZoneMenuVisible(true).
	 */
	JMenu _timeZoneMenu = new JMenu("Time Zone");
	JMenuItem _asStoredTimeZoneItem = new JRadioButtonMenuItem("As Stored");
	JMenu _fileMenu = new JMenu("File");

	public HecClientFrame(ClientApp app)
	{
		super(app.getAppType());
		// _app must be set before buildMenus, because updateLastWorkspaceMenus reads the recent
		// workspace names from it.
		_app = app;
		// The map panel must exist before buildContent places it in the split pane and before the
		// mouse-motion listener is attached to it below.
		_mapPanel = new MapPanel(true);
		_messageWriter = new MessageAreaWriter(this);
		textAreaMessages.setEditable(false);
		buildMenus();
		buildContent();
		addWindowListener(new HecClientFrameWindowListener(this));
		_mapPanel.addMouseMotionListener(new FrameStatusMouseListener(this));
		// With DO_NOTHING_ON_CLOSE the close box hides nothing by itself. The frame only goes away
		// when the windowClosing path reaches exitApplication, which disposes it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		try
		{
			// Routes the interrupt signal to ShutdownSignalHandler. sun.misc.Signal throws
			// IllegalArgumentException for a signal name the platform lacks, and that case is
			// caught so the frame still builds without the handler.
			sun.misc.Signal.handle(new sun.misc.Signal("INT"), new ShutdownSignalHandler(this));
		}
		catch (IllegalArgumentException e)
		{
			// the platform gives no such signal
		}
		setSize(1000, 750);
	}

	private void buildMenus()
	{
		MainMenuActionListener listener = new MainMenuActionListener(this);
		HecClientFrameIconSizeListener sizeListener = new HecClientFrameIconSizeListener(this);
		JMenuBar bar = new JMenuBar();
		// File menu order: workspace items, a separator, the five recent slots, another separator,
		// then Exit.
		add(_fileMenu, listener, new JMenuItem[] {menuItemNew, menuItemOpen, menuItemSave,
			menuItemSaveMap, menuItemExport, menuDownloadWatershed});
		_fileMenu.addSeparator();
		// Slots start blank; updateLastWorkspaceMenus gives them their text and hides the empty
		// ones.
		JMenuItem[] last = new JMenuItem[5];
		for (int i = 0; i < last.length; i++)
		{
			last[i] = new JMenuItem();
			// the leading digit of the name is the recent-workspace slot, counted from 1
			last[i].setName(String.valueOf(i + 1));
			last[i].addActionListener(listener);
			_fileMenu.add(last[i]);
		}
		menuItemLast0 = last[0];
		menuItemLast1 = last[1];
		menuItemLast2 = last[2];
		menuItemLast3 = last[3];
		menuItemLast4 = last[4];
		// This must run after all five menuItemLast fields are assigned, since it reads them.
		updateLastWorkspaceMenus();
		_fileMenu.addSeparator();
		menuItemExit.addActionListener(listener);
		_fileMenu.add(menuItemExit);
		bar.add(_fileMenu);

		JMenu view = new JMenu("View");
		add(view, listener, new JMenuItem[] {menuItemShowAll, MenuItemLayers, menuItemShowGrids,
			menuToolbarLayerSelector, menuItemRestoreWindows});
		// The group makes the three unit items exclusive; none is selected when the menu is built.
		ButtonGroup units = new ButtonGroup();
		JMenu unitMenu = new JMenu("Units");
		add(unitMenu, listener, new JMenuItem[] {_asStoredunitItem, _englishUnitItem, _SIUnitItem});
		units.add(_asStoredunitItem);
		units.add(_englishUnitItem);
		units.add(_SIUnitItem);
		view.add(unitMenu);
		_timeZoneMenu.add(_asStoredTimeZoneItem);
		_timeZoneMenu.setVisible(false);
		view.add(_timeZoneMenu);
		// Putting the check-box items in a ButtonGroup makes them act like radio items, so only
		// one size is checked at a time.
		ButtonGroup sizes = new ButtonGroup();
		JCheckBoxMenuItem[] sizeItems = {cbmitemSmall, cbmitemMedium, cbmitemLarge, cbmitemDefault};
		for (int i = 0; i < sizeItems.length; i++)
		{
			sizes.add(sizeItems[i]);
			sizeItems[i].addItemListener(sizeListener);
			view.add(sizeItems[i]);
		}
		// The item listener was added first, so this initial selection also fires an item event to
		// sizeListener.
		cbmitemDefault.setSelected(true);
		bar.add(view);

		JMenu tools = new JMenu("Tools");
		add(tools, listener, new JMenuItem[] {menuOptions, scriptMenu, scriptEditor, msgMenu,
			resetPasswdMenu, userEditorMenu, menuDssVue, menuMemoryMonitor, menuProperties,
			menuShowConsole, menuShowDssLog});
		bar.add(tools);

		JMenu server = new JMenu("Server");
		add(server, listener, new JMenuItem[] {menuViewServerLog, menuDownloadServerLog,
			menuDownloadServerLogs, menuDownload, menuViewFile, menuEditFile, menuUpload});
		bar.add(server);

		JMenu help = new JMenu("Help");
		add(help, listener, new JMenuItem[] {menuItemHelpTopics, menuItemAbout, menuItemVersion});
		bar.add(help);
		setJMenuBar(bar);
	}

	/** after a workspace is opened (on the event thread), the title names it and the current mode takes it up */
	public void resetWorkspace(boolean verbose)
	{
		// The title is updated first so it names the new workspace. The mode's ResetWorkspaceTask
		// is then run directly on this thread, not started on a new one.
		updateTitle();
		if (_currentMode != null)
		{
			new ResetWorkspaceTask(this, _currentMode, verbose).run();
		}
		// 100 percent sets the status line back to "Ready".
		setProgress(100);
	}

	/** the recent-workspace items show the workspaces last opened */
	public void updateLastWorkspaceMenus()
	{
		JMenuItem[] last = {menuItemLast0, menuItemLast1, menuItemLast2, menuItemLast3, menuItemLast4};
		for (int i = 0; i < last.length; i++)
		{
			// Slot i of the menu shows the application's recent workspace i. For example, slot 0
			// holding "Ohio" reads "1 Ohio" and is shown, while a null or empty name hides the
			// item.
			String name = _app.getLastWorkspaceName(i);
			last[i].setText((i + 1) + " " + (name == null ? "" : name));
			last[i].setVisible(name != null && name.length() > 0);
		}
	}

	/**
	 * Adds each item to the menu and gives it the shared listener, so one listener decides by
	 * source which action runs.
	 */
	private static void add(JMenu menu, MainMenuActionListener listener, JMenuItem[] items)
	{
		for (int i = 0; i < items.length; i++)
		{
			items[i].addActionListener(listener);
			menu.add(items[i]);
		}
	}

	private void buildContent()
	{
		// Row of the previous and next arrows around the mode name, placed above the current
		// mode's panel.
		JPanel arrows = new JPanel(new BorderLayout());
		JButton prev = new JButton("<");
		prev.addActionListener(new HecFramePrevModeListener(this));
		JButton next = new JButton(">");
		next.addActionListener(new HecFrameNextModeListener(this));
		arrows.add(prev, BorderLayout.WEST);
		arrows.add(_modeLabel, BorderLayout.CENTER);
		arrows.add(next, BorderLayout.EAST);
		_modePanel.add(arrows, BorderLayout.NORTH);
		_toolBar.add(_modeToolBar);

		// The left side holds the mode panel (arrows plus the mode's own panel) and the right side
		// holds the map.
		JSplitPane side = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, _modePanel, _mapPanel);
		JScrollPane messages = new JScrollPane(textAreaMessages);
		JSplitPane main = new JSplitPane(JSplitPane.VERTICAL_SPLIT, side, messages);
		// The top split gets 85% of any extra height and the message area gets the rest.
		main.setResizeWeight(0.85);
		JPanel status = new JPanel(new BorderLayout());
		status.add(_statusLabel, BorderLayout.CENTER);
		status.add(_alarmLabel, BorderLayout.EAST);
		// A JLabel paints its background only when opaque, so this is what makes the back color
		// from setAlarmMessage visible.
		_alarmLabel.setOpaque(true);

		_contentPanel.add(_toolBar, BorderLayout.NORTH);
		_contentPanel.add(main, BorderLayout.CENTER);
		_contentPanel.add(status, BorderLayout.SOUTH);
		setContentPane(_contentPanel);
	}

	/** the panel that holds the frame's contents */
	static JPanel getContentPanel(HecClientFrame frame)
	{
		return frame._contentPanel;
	}

	public String getAppTitle()
	{
		return _app.getAppType();
	}

	public MapPanel getMapPanel()
	{
		return _mapPanel;
	}

	/* ---------------- modes ---------------- */

	public void addMode(ClientMode mode)
	{
		_modes.addElement(mode);
		// The first mode added becomes the current one; later ones wait for setMode or the arrows.
		if (_currentMode == null)
		{
			setMode(mode);
		}
	}

	public ClientMode getCurrentMode()
	{
		return _currentMode;
	}

	public ClientMode getCurrentModule()
	{
		return _currentMode;
	}

	public String[] getModeNames()
	{
		String[] names = new String[_modes.size()];
		for (int i = 0; i < names.length; i++)
		{
			// The names come out in _modes order, the same order the arrows cycle through.
			names[i] = ((ClientMode)_modes.elementAt(i)).menuName();
		}
		return names;
	}

	/** the mode of that menu name, or null */
	public ClientMode getModeByName(String name)
	{
		for (int i = 0; i < _modes.size(); i++)
		{
			ClientMode mode = (ClientMode)_modes.elementAt(i);
			if (mode.menuName().equals(name))
			{
				return mode;
			}
		}
		return null;
	}

	/** closes the current mode and opens the given one in its place */
	public void setMode(ClientMode mode)
	{
		// A null mode, or re-selecting the current one, does nothing, so modeOpening is never run
		// twice for a mode that is already showing.
		if (mode == null || mode == _currentMode)
		{
			return;
		}
		if (_currentMode != null)
		{
			// The old mode is told it is closing before its panel is removed and before the new
			// mode opens.
			_currentMode.modeClosing();
			_modePanel.remove(_currentMode.panel());
		}
		_currentMode = mode;
		_modePanel.add(mode.panel(), BorderLayout.CENTER);
		_modeLabel.setText(mode.menuName());
		mode.modeOpening();
		// Revalidates and repaints after the panel swap so the new panel is laid out.
		refreshLayout();
	}

	public void nextMode()
	{
		stepMode(1);
	}

	public void prevMode()
	{
		stepMode(-1);
	}

	private void stepMode(int step)
	{
		int n = _modes.size();
		if (n == 0)
		{
			return;
		}
		int index = _modes.indexOf(_currentMode);
		// The double modulo keeps the index within 0..n-1 for steps in both directions. With n=3:
		// from index 0 a step of -1 gives (-1%3+3)%3 = 2, the last mode, and from index 2 a step
		// of +1 gives 3%3 = 0, the first mode.
		setMode((ClientMode)_modes.elementAt(((index + step) % n + n) % n));
	}

	/** puts a mode's map tools into the toolbar */
	void setModeToolBar(JComponent tools)
	{
		// Clears the previous mode's tools so only one set shows; passing null just leaves the
		// slot empty.
		_modeToolBar.removeAll();
		if (tools != null)
		{
			_modeToolBar.add(tools, BorderLayout.CENTER);
		}
		_modeToolBar.revalidate();
		_modeToolBar.repaint();
	}

	public void setIconToolBar(JComponent list)
	{
		_iconToolBar = list;
	}

	public void refreshLayout()
	{
		_contentPanel.revalidate();
		_contentPanel.repaint();
	}

	/**
	 * Icon size 0 small, 1 medium, 2 large, -1 default. When select is set, the menu item of
	 * that size is checked too.
	 */
	public void setIconSize(int size, boolean select)
	{
		_iconSize = size;
		if (select)
		{
			// 0, 1 and 2 pick the small, medium and large items, and any other value checks
			// Default. Size 5, for example, checks Default while 5 is still stored.
			JCheckBoxMenuItem item = size == 0 ? cbmitemSmall : size == 1 ? cbmitemMedium
				: size == 2 ? cbmitemLarge : cbmitemDefault;
			item.setSelected(true);
		}
		// The size is saved in the preferences under "iconSize", whether or not a menu item was
		// selected.
		_app.getAppPreferences().putInt("iconSize", size);
		refreshLayout();
	}

	/* ---------------- status and messages ---------------- */

	public void printStatus(String text)
	{
		_statusLabel.setText(text);
	}

	/** appends a line to the message area, from any thread */
	public void printMessage(String text)
	{
		// The text goes to the shared writer, which is then queued with invokeLater, so the text
		// area itself is changed only on the event thread.
		_messageWriter.setText(text);
		SwingUtilities.invokeLater(_messageWriter);
	}

	public void printErrorMessage(String text)
	{
		printMessage("ERROR: " + text);
	}

	public void printWarningMessage(String text)
	{
		printMessage("WARNING: " + text);
	}

	/** how far a computation or load has come, in percent, on the status line */
	public void setProgress(int percent)
	{
		// 40 shows "Working... 40%"; 100 or more shows "Ready".
		printStatus(percent >= 100 ? "Ready" : "Working... " + percent + "%");
	}

	/** the frame offers no cancel: what it runs goes to the end */
	public boolean isCanceled()
	{
		return false;
	}

	public void computeComplete()
	{
		printStatus("Ready");
		setDefaultCursor();
	}

	public void setAlarmMessage(String message, Color fontColor, Color backColor)
	{
		_alarmLabel.setText(message);
		_alarmLabel.setForeground(fontColor);
		_alarmLabel.setBackground(backColor);
	}

	public boolean isMsgWindowVisible()
	{
		return _msgWindow != null && _msgWindow.isVisible();
	}

	public SendMessageWindow getMsgWindow()
	{
		return _msgWindow;
	}

	/** a sender answered in the message window no longer raises dialogs */
	public void ignoreSender(String sender)
	{
		// The contains check keeps each sender in the list only once. The message window is then
		// opened addressed to that sender.
		if (!_ignoredSenders.contains(sender))
		{
			_ignoredSenders.addElement(sender);
		}
		msgMenu_Action(sender);
	}

	public void setDefaultCursor()
	{
		setCursor(Cursor.getDefaultCursor());
	}

	public void setMenusEnabled(boolean enabled)
	{
		// Only the Save, Save Map and Export items follow this flag.
		menuItemSave.setEnabled(enabled);
		menuItemSaveMap.setEnabled(enabled);
		menuItemExport.setEnabled(enabled);
	}

	public void setAsStoredTimeZoneMenuVisible(boolean visible)
	{
		_timeZoneMenu.setVisible(visible);
	}

	public void updateTitle()
	{
		ClientWorkspace workspace = ClientApp.Workspace();
		// Without a workspace the title is the application type alone; otherwise it is the
		// application type, " - ", and the workspace's title name.
		setTitle(workspace == null ? getAppTitle() : getAppTitle() + " - " + workspace.getTitleName());
	}

	/** gives back the locks this client holds on the open workspace */
	public void unlockAll()
	{
		// With no open workspace there are no locks to give back.
		if (ClientApp.Workspace() == null)
		{
			return;
		}
		try
		{
			((RmiFileManager)_app.getFileManager().getRemote()).unlockAll(_app.getUser());
		}
		catch (java.rmi.RemoteException ex)
		{
			// A remote failure is reported in the message area instead of being thrown, so exit
			// still goes ahead.
			printMessage("unlockAll: " + ex.getMessage());
		}
	}

	/* ---------------- window ---------------- */

	void HecClientFrame_WindowClosing(WindowEvent e)
	{
		menuItemExit_Action(null);
	}

	void HecClientFrame_WindowClosed(WindowEvent e)
	{
		System.exit(0);
	}

	public void exitApplication()
	{
		// Set first, so a second shutdown signal arriving during the steps below can force the
		// exit.
		_shuttingDown = true;
		if (_currentMode != null)
		{
			// The mode closes while the workspace is still open.
			_currentMode.modeClosing();
		}
		if (ClientApp.Workspace() != null)
		{
			// Locks are released before close(), because unlockAll returns early once no workspace
			// is open.
			unlockAll();
			ClientApp.Workspace().close();
		}
		if (_app.isNetworked())
		{
			try
			{
				((RmiLogin)RmiLookup.lookup(_app.getLoginServerUrl())).logout(_app.getUser(), _app.getClientUrl());
			}
			catch (Exception ex)
			{
				// A failed logout is only reported; the frame is still disposed.
				printMessage("logout: " + ex.getMessage());
			}
		}
		dispose();
	}

	/* ---------------- menu actions ---------------- */

	void menuItemExit_Action(ActionEvent e)
	{
		exitApplication();
	}

	void menuItemNew_Action(ActionEvent e)
	{
		String base = _app.getBaseWkspDirectory();
		// Falls back to the working directory when no base workspace directory is set.
		NewWorkspaceDlg dialog = new NewWorkspaceDlg(this, base == null ? _app.getWorkingDir() : base);
		dialog.setVisible(true);
		if (dialog.isCanceled())
		{
			return;
		}
		// the workspace is a folder holding its ".wksp" file, made by the application server
		Identifier id = new Identifier(new File(dialog.getWorkspacePath(), dialog.getWorkspaceName() + ".wksp").getPath());
		id.setName(dialog.getWorkspaceName());
		id.setDescription(dialog.getDescription());
		try
		{
			RmiApp server = _app.getAppServer();
			// With no application server, no remote workspace is made and no description is set,
			// but openWorkspace below is still tried with the identifier.
			RmiWorkspace workspace = server == null ? null : server.newWorkspace(id.getName(), id, null, 0, 0);
			if (workspace != null)
			{
				workspace.setDescription(_app.getUser(), id.getDescription());
			}
		}
		catch (Exception ex)
		{
			// Any failure to create the workspace stops here, before openWorkspace.
			_app.postError("Can't make the workspace " + id.getName() + ": " + ex.getMessage(), "New Workspace");
			return;
		}
		_app.openWorkspace(id);
	}

	void menuItemOpen_Action(ActionEvent e)
	{
		if (_app.isNetworked())
		{
			// A networked client picks from the server's workspaces. The pick is added to the
			// recent list only when openWorkspace reports success.
			JDialogLoadWorkspace dialog = new JDialogLoadWorkspace(this);
			dialog.setVisible(true);
			Identifier chosen = dialog.getSelectedWorkspace();
			if (!dialog.isCanceled() && chosen != null && _app.openWorkspace(chosen))
			{
				_app.addLastWorkspace(chosen.getName(), chosen.getPath());
			}
			return;
		}
		JFileChooser chooser = new JFileChooser(_app.getBaseWkspDirectory());
		// A workspace is a folder, so only directories can be chosen.
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		File file = chooser.getSelectedFile();
		Identifier id = new Identifier(file.getPath());
		id.setName(file.getName());
		if (_app.openWorkspace(id))
		{
			// Successful opens only are added to the recent list, keyed by the folder name and
			// path.
			_app.addLastWorkspace(file.getName(), file.getPath());
		}
	}

	void menuItemSave_Action(ActionEvent e)
	{
		if (_currentMode != null)
		{
			// The mode first writes its pending edits into the workspace, so the save below
			// includes them.
			_currentMode.updateWorkspace();
		}
		// the workspace's data lists (its studies and their elements) are written on the server
		ClientWorkspace workspace = ClientApp.Workspace();
		if (workspace != null && workspace.getDataListContainer() != null)
		{
			workspace.getDataListContainer().saveAll(_app.getUser());
		}
	}

	void menuItemSaveMap_Action()
	{
		JFileChooser chooser = new JFileChooser(_app.getWorkingDir());
		chooser.setSelectedFile(new File("map.png"));
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		JComponent view = _mapPanel.getViewportPanel();
		// Math.max(1, …) keeps both sizes at least 1, since BufferedImage rejects a zero width or
		// height, for example before the map panel has been laid out.
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(
			Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
			java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		// The map's viewport is painted into the image as it currently looks on screen.
		view.paint(g);
		g.dispose();
		try
		{
			javax.imageio.ImageIO.write(image, "png", chooser.getSelectedFile());
		}
		catch (java.io.IOException ex)
		{
			_app.postError(ex.getMessage(), "Save Map");
		}
	}

	void menuItemShowAll_Action(ActionEvent e)
	{
		_mapPanel.showAll();
	}

	void menuItemLayers_Action()
	{
		// A new non-modal dialog is made on each call.
		javax.swing.JDialog dialog = new javax.swing.JDialog(this, "Layers", false);
		dialog.getContentPane().add(new LayerSelectionList(this));
		dialog.pack();
		dialog.setVisible(true);
	}

	void asStoredUnitItem_Action(ActionEvent e)
	{
		setUnitSystem(0);
	}

	void englishUnitItem_Action(ActionEvent e)
	{
		setUnitSystem(1);
	}

	void SIUnitItem_Action(ActionEvent e)
	{
		setUnitSystem(2);
	}

	private void setUnitSystem(int unitSystem)
	{
		// The unit system is stored under "unitSystem": 0 as stored, 1 English, 2 SI. The current
		// mode then refreshes to show its values in it.
		_app.getAppPreferences().putInt("unitSystem", unitSystem);
		if (_currentMode != null)
		{
			_currentMode.refreshMode();
		}
	}

	void helpTopics_Action(ActionEvent e)
	{
		new JDocHelpDialog(this).setVisible(true);
	}

	void about_Action(ActionEvent e)
	{
		new AboutDialog(this, true, "About " + getAppTitle(), getAppTitle()).setVisible(true);
	}

	void version_Action()
	{
		JOptionPane.showMessageDialog(this, getAppTitle() + " " + ClientApp.getStandaloneString(),
			"Version", JOptionPane.INFORMATION_MESSAGE);
	}

	void menuItemOptions_Action(ActionEvent e)
	{
		new hec.dssgui.options.OptionsDialog(this, _app.getAppPreferences(), _app.getAppStartDir(),
			true).setVisible(true);
	}

	void scriptMenu_Action(ActionEvent e)
	{
		new hec.script.ScriptEditorDialog(this, true).setVisible(true);
	}

	void scriptEditor_Action(ActionEvent e)
	{
		new hec.script.ScriptEditorDialog(this, false).setVisible(true);
	}

	/** opens the message window, addressed to the given user when one is named */
	void msgMenu_Action(String toUser)
	{
		if (_msgWindow == null)
		{
			_msgWindow = new SendMessageWindow(this);
		}
		// A null recipient leaves the addressee to the user.
		_msgWindow.setRecipient(toUser);
		_msgWindow.setVisible(true);
	}

	void resetPasswdMenu_Action()
	{
		try
		{
			hec.csinterface.RmiLogin login = (hec.csinterface.RmiLogin)hec.rmi.RmiLookup.lookup(
				_app.getLoginServerUrl());
			new ResetPasswordJDialog(this, true, _app.getUser(), login).setVisible(true);
		}
		catch (Exception ex)
		{
			_app.postError(ex.getMessage(), "Change Password");
		}
	}

	void userEditorMenu_Action()
	{
		new PasswordFileEditor(this).setVisible(true);
	}

	void restoreWindows_Action()
	{
		setExtendedState(NORMAL);
		toFront();
	}

	void showGrids_Action()
	{
		java.util.List grids = _mapPanel.findGlyphsOfClass("Grid");
		for (int i = 0; i < grids.size(); i++)
		{
			hec.map.MapGlyph glyph = (hec.map.MapGlyph)grids.get(i);
			// Each glyph of class "Grid" flips between shown and hidden, and the map is repainted
			// once after the loop.
			glyph.setShown(!glyph.isShown());
		}
		_mapPanel.paintMap();
	}

	void toolbarLayer_Action()
	{
		if (_iconToolBar != null)
		{
			_iconToolBar.setVisible(!_iconToolBar.isVisible());
		}
	}

	void dssVue_Action()
	{
		new hec.dssgui.ListSelection("", 0, false, true, _app.isNetworked()).setVisible(true);
	}

	void memoryMonitor_Action()
	{
		if (_memMonitorFrame == null)
		{
			MemoryMonitor monitor = new MemoryMonitor();
			_memMonitorFrame = new JFrame("Memory Monitor");
			// The window listener receives the monitor along with this frame.
			_memMonitorFrame.addWindowListener(new MemoryMonitorWindowListener(this, monitor));
			_memMonitorFrame.getContentPane().add(monitor);
			_memMonitorFrame.pack();
		}
		_memMonitorFrame.setVisible(true);
	}

	void properties()
	{
		ClientPropertiesJDialog dialog = new ClientPropertiesJDialog(this, false);
		dialog.fillForm(_app);
		dialog.setVisible(true);
	}

	void managerInfo()
	{
		ClientWorkspace workspace = ClientApp.Workspace();
		JOptionPane.showMessageDialog(this, workspace == null ? "No workspace is open"
			: workspace.getWorkspacePath() + "\n" + workspace.getDescription(), "Manager Information",
			JOptionPane.INFORMATION_MESSAGE);
	}

	void viewServerLog()
	{
		// Reads server.log through serverFile. A null result means an error was already posted,
		// and showText then does nothing.
		showText("Server Log", serverFile(null, "server.log"), false);
	}

	void downloadCurrentServerLog()
	{
		download("server.log");
	}

	void downloadServerLogs()
	{
		File dir = new File(_app.getWorkingDir(), "logs");
		// listFiles gives null when the logs folder is missing or is not a directory.
		File[] logs = dir.listFiles();
		if (logs == null)
		{
			_app.postError("No folder " + dir.getPath(), "Download");
			return;
		}
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		try
		{
			for (int i = 0; i < logs.length; i++)
			{
				// Only plain files are copied; subfolders are skipped. Existing files in the
				// target folder are overwritten, and the first IOException stops the remaining
				// copies.
				if (logs[i].isFile())
				{
					java.nio.file.Files.copy(logs[i].toPath(), new File(chooser.getSelectedFile(), logs[i].getName()).toPath(),
						java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		catch (java.io.IOException ex)
		{
			_app.postError(ex.getMessage(), "Download");
		}
	}

	/** copies a server file, chosen or named, to a local file the user picks */
	void download(String path)
	{
		if (path == null)
		{
			// With no path given, the user is asked for one; Cancel returns null and ends the
			// download.
			path = JOptionPane.showInputDialog(this, "Server file:");
			if (path == null)
			{
				return;
			}
		}
		String text = serverFile(null, path);
		JFileChooser chooser = new JFileChooser();
		// Offers the source file's own name as the local name.
		chooser.setSelectedFile(new File(new File(path).getName()));
		// A null text means the read failed and the error was already posted, so no save dialog is
		// shown.
		if (text == null || chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		try
		{
			java.nio.file.Files.write(chooser.getSelectedFile().toPath(), text.getBytes());
		}
		catch (java.io.IOException ex)
		{
			_app.postError(ex.getMessage(), "Download");
		}
	}

	void viewFile(boolean editable)
	{
		String path = JOptionPane.showInputDialog(this, "Server file:");
		if (path == null)
		{
			return;
		}
		File file = new File(path);
		if (!file.isAbsolute())
		{
			// Relative paths are resolved against the application's working directory.
			file = new File(_app.getWorkingDir(), path);
		}
		if (!file.isFile())
		{
			_app.postError("No file " + file.getPath(), path);
			return;
		}
		TextFileEditorFrame editor = new TextFileEditorFrame(file, editable);
		editor.setLocationRelativeTo(this);
		editor.setVisible(true);
	}

	/** sends a local file the user picks to the server's workspace */
	void upload()
	{
		JFileChooser chooser = new JFileChooser();
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		try
		{
			File file = chooser.getSelectedFile();
			// The file is copied into the working directory under its own name, replacing any file
			// already there.
			java.nio.file.Files.copy(file.toPath(), new File(_app.getWorkingDir(), file.getName()).toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
		catch (Exception ex)
		{
			_app.postError(ex.getMessage(), "Upload");
		}
	}

	/** the text of a file of the server, which runs on this machine, relative to its directory */
	private String serverFile(String user, String path)
	{
		try
		{
			// Relative paths are taken from the working directory. The bytes are decoded with the
			// platform's default charset. Any failure posts an error titled with the path and
			// returns null, which callers treat as having nothing to show.
			File file = new File(path);
			if (!file.isAbsolute())
			{
				file = new File(_app.getWorkingDir(), path);
			}
			return new String(java.nio.file.Files.readAllBytes(file.toPath()));
		}
		catch (Exception ex)
		{
			_app.postError(ex.getMessage(), path);
			return null;
		}
	}

	private void showText(String title, String text, boolean editable)
	{
		if (text == null)
		{
			return;
		}
		TextEditDlg dialog = new TextEditDlg(this, title, false);
		dialog.setText(text);
		dialog.setEditable(editable);
		dialog.setVisible(true);
	}

	/** copies the open watershed's files, with or without its data, to a folder the user picks */
	void exportWatershed()
	{
		ClientWorkspace ws = ClientApp.Workspace();
		// With no open workspace, or one without data, the DownloadWatershed dialog opens instead
		// of the export dialog.
		if (ws == null || ws.getData() == null)
		{
			new DownloadWatershed().setVisible(true);
			return;
		}
		ExportWatershedDialog dialog = new ExportWatershedDialog(this, ws.getWorkspacePath());
		dialog.setVisible(true);
		if (dialog.isCanceled())
		{
			return;
		}
		try
		{
			// A remote failure during the export is posted as an error, and the success message
			// below is then skipped.
			ws.getData().export(dialog.getExportOptions());
			printMessage("Exported " + ws.getTitleName() + " to " + dialog.getExportOptions().getDestination());
		}
		catch (java.rmi.RemoteException ex)
		{
			_app.postError(ex.getMessage(), "Export Watershed");
		}
	}

	void showDssOutput()
	{
		// The action is run directly with no event.
		new MessageDialogAction(this).actionPerformed(null);
	}
}
