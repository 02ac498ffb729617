package hec.dssgui;

import hec.dataTable.HecDataTableFrame;
import hec.dssgui.options.GeneralPanel;
import hec.dssgui.options.OptionsDialog;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dPanelProp;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.util.HecTime;
import hec.io.Console;
import hec.io.DataContainer;
import hec.io.GridContainer;
import hec.io.PairedDataContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.python.util.PythonInterpreter;

/**
 * The DSS viewer's main window: it opens a DSS file, lists its records for browsing and
 * selection (SelectionAndFilterPanel), and plots, tabulates or runs a script over the selection.
 * It observes the selection panel, whose default display plots the selection.
 */
public class ListSelection extends JFrame implements Observer
{
	public static boolean debug = false;
	public static String _programName = "DSS Viewer";
	public static String _versionNumber = "2.0.1";
	public static String _versionUpdate = "";
	public static String HelpOverviewMenu = "ListSelection.HelpOverviewMenu";

	/** Operation codes the progress bar reports on. */
	public static final int OPERATION_WRITE = 5;
	public static final int OPERATION_COMPARE = 10;

	private static ListSelection _mainWindow;
	private static boolean _isInteractive = true;
	private static boolean _exitOnClose = true;

	public CombinedDataManager _dataManager;
	protected SelectionAndFilterPanel _selectionAndFilterPanel;
	protected JLabel _statusLine = new JLabel(" ");
	protected JMenu _fileMenu = new JMenu("File");
	protected JMenu _viewMenu = new JMenu("View");
	protected JMenu _displayMenu = new JMenu("Display");
	protected JMenu _toolsMenu = new JMenu("Tools");
	protected Vector _objectList = new Vector();
	protected Console _console;
	protected String _dssLogFile;
	protected String _directory;
	protected boolean _isTimeSeries;
	protected boolean _canceled;
	protected Preferences _preferences = Preferences.userNodeForPackage(ListSelection.class);
	protected int[] _status = new int[3];
	private final WindowListener _windowClosingListener = new ObjectWindowListener();

	/**
	 * @param title the window title (the program name when empty)
	 * @param selectionType the pathname table type (SelectionAndFilterPanel.PATHNAME_LIST ...)
	 * @param isMainWindow whether this is the program's main window (closing it exits)
	 * @param addToPathnameList whether the selection buttons are shown
	 * @param isRemote whether the DSS files are reached through the remote data manager
	 */
	public ListSelection(String title, int selectionType, boolean isMainWindow,
		boolean addToPathnameList, boolean isRemote)
	{
		super(title == null || title.length() == 0 ? _programName : title);
		_dataManager = new CombinedDataManager(isRemote);
		_selectionAndFilterPanel = new SelectionAndFilterPanel(selectionType, true, false, "", _preferences);
		_selectionAndFilterPanel.addObserver(this);
		_dataManager.setDisplayUnitSystem(_preferences.getInt(GeneralPanel.UNIT_SYSTEM_KEY, 3));
		_selectionAndFilterPanel.setSelectionButtonsPanelVisible(addToPathnameList);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_selectionAndFilterPanel, BorderLayout.CENTER);
		getContentPane().add(_statusLine, BorderLayout.SOUTH);
		setTransferHandler(new DssVueTransferHandler(this));
		buildMenus();
		buildScriptButtons();
		setSize(800, 600);
		if (isMainWindow) {
			_mainWindow = this;
			setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e)
				{
					exitProgram();
					if (_exitOnClose) {
						System.exit(0);
					}
				}
			});
		}
		else {
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		}
	}

	/** A browse window over local files, whose selection is added to (or replaces) its owner's pathnames. */
	public ListSelection(String title, int selectionType, boolean isMainWindow, boolean isTimeSeries)
	{
		this(title, selectionType, isMainWindow, true, false);
		_isTimeSeries = isTimeSeries;
	}

	public static ListSelection getMainWindow()
	{
		return _mainWindow;
	}

	/**
	 * @param interactive whether messages go to dialogs (false: to the console)
	 * @param exitOnClose whether closing the main window ends the program
	 */
	public static void setIsInteractive(boolean interactive, boolean exitOnClose)
	{
		_isInteractive = interactive;
		_exitOnClose = exitOnClose;
	}

	public static boolean isInteractive()
	{
		return _isInteractive;
	}

	/** The log file: the given name, else "<name>.log" in the user's home directory. */
	public static String getLogFileName(String name, String logFile)
	{
		if (logFile != null && logFile.trim().length() > 0) {
			return logFile;
		}
		return System.getProperty("user.home") + File.separator + name + ".log";
	}

	protected void buildMenus()
	{
		JMenuBar bar = new JMenuBar();
		addItem(_fileMenu, "Open...", new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				openDialog();
			}
		});
		addItem(_fileMenu, "Save As...", new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				saveAs();
			}
		});
		addItem(_fileMenu, "Exit", new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				dispatchEvent(new WindowEvent(ListSelection.this, WindowEvent.WINDOW_CLOSING));
			}
		});
		addItem(_viewMenu, "Options...", new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				OptionsDialog dialog = new OptionsDialog(ListSelection.this, _preferences,
					System.getProperty("user.dir"), true);
				dialog.addObserver(ListSelection.this);
				dialog.setVisible(true);
			}
		});
		addItem(_viewMenu, "Refresh Catalog", new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				refreshCatalog();
			}
		});
		addItem(_displayMenu, "Plot", new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				plot();
			}
		});
		addItem(_displayMenu, "Tabulate", new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				tabulate();
			}
		});
		addItem(_toolsMenu, "Time Series Data Entry...", new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				new TimeSeriesDataEntry(ListSelection.this, _dataManager).setVisible(true);
			}
		});
		addItem(_toolsMenu, "Math Functions...", new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				mathFunctions();
			}
		});
		addItem(_toolsMenu, "Run Script...", new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				JFileChooser chooser = new JFileChooser(_directory);
				if (chooser.showOpenDialog(ListSelection.this) == JFileChooser.APPROVE_OPTION) {
					runScript(chooser.getSelectedFile().getPath());
				}
			}
		});
		bar.add(_fileMenu);
		bar.add(_viewMenu);
		bar.add(_displayMenu);
		bar.add(_toolsMenu);
		setJMenuBar(bar);
	}

	private static void addItem(JMenu menu, String text, ActionListener listener)
	{
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(listener);
		menu.add(item);
	}

	/** Adds the script buttons of the script directory; subclasses may show none. */
	protected void buildScriptButtons()
	{
		_toolsMenu.setEnabled(true);
	}

	public JMenu getViewMenu()
	{
		return _viewMenu;
	}

	public SelectionAndFilterPanel getSelectionAndFilterPanel()
	{
		return _selectionAndFilterPanel;
	}

	public Preferences getPreferences()
	{
		return _preferences;
	}

	public void setStatusLineVisible(boolean visible)
	{
		_statusLine.setVisible(visible);
	}

	public void setPathSelectionMode(int mode)
	{
		_selectionAndFilterPanel.setPathSelectionMode(mode);
	}

	public void debugOn()
	{
		debug = true;
	}

	public void setConsole(Console console)
	{
		_console = console;
	}

	public void setDssLogFile(String logFile)
	{
		_dssLogFile = logFile;
	}

	public void setDirectory(String directory)
	{
		_directory = directory;
	}

	protected void openDialog()
	{
		JFileChooser chooser = new JFileChooser(_directory);
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			_directory = chooser.getSelectedFile().getParent();
			openDSSFile(chooser.getSelectedFile().getPath());
		}
	}

	public void open(String fileName)
	{
		openDSSFile(fileName);
	}

	/** Opens a DSS file and lists its records. @return the data manager's status (0 when opened) */
	public int openDSSFile(String fileName)
	{
		if (fileName == null || fileName.trim().length() == 0) {
			return -1;
		}
		int status = _dataManager.setDSSFileName(fileName.trim(), true);
		if (status < 0) {
			showMessage("Unable to open DSS file " + fileName);
			return status;
		}
		// the part filters chosen in the last file would hide the new file's records
		_selectionAndFilterPanel.resetSearchString();
		_selectionAndFilterPanel.newTableView(SelectionAndFilterPanel.PATHNAME_LIST, false, _dataManager.DSSFileName());
		refreshCatalog();
		setTitle(_programName + "  " + _dataManager.DSSFileName());
		updateStatusField(_dataManager.numberRecords() + " records in " + _dataManager.DSSFileName());
		return status;
	}

	public void setDSSFilename(String fileName)
	{
		openDSSFile(fileName);
	}

	/** Lists the open file's records again. */
	public void refreshCatalog()
	{
		if (_dataManager.DSSFileName() == null || _dataManager.DSSFileName().length() == 0) {
			return;
		}
		String[] pathnames = _dataManager.getPathnameList(true);
		_selectionAndFilterPanel.setPathnameList(pathnames == null ? new String[0] : pathnames, _dataManager);
		_selectionAndFilterPanel.pathnameListUpdated();
	}

	public void setForceCatalogUpdate(boolean force)
	{
		if (force) {
			refreshCatalog();
		}
	}

	public void setFilter(String filter)
	{
		_selectionAndFilterPanel.setFilter(filter);
	}

	public void setTimeWindow(HecTime start, HecTime end, boolean isRegular)
	{
		_selectionAndFilterPanel.setTimeWindow(start, end, isRegular);
	}

	public void addToSelection(String pathname)
	{
		_selectionAndFilterPanel.addToSelection(pathname);
	}

	public void setSelectedPathnames(Vector pathnames)
	{
		_selectionAndFilterPanel.clearSelection();
		for (int i = 0; i < pathnames.size(); i++) {
			addToSelection(pathnames.get(i).toString());
		}
	}

	public void clearSelection()
	{
		_selectionAndFilterPanel.clearSelection();
	}

	/** The selection, or the highlighted pathnames when nothing has been selected. */
	public DataReferenceSet getSelectionList()
	{
		return _selectionAndFilterPanel.getSelectedPathnames();
	}

	/**
	 * Reads the selected records, sorted by kind: [0] time series, [1] paired data, [2] text,
	 * [3] grids; a kind with no records is null.
	 */
	public Vector[] readData(boolean edit, boolean quickOnly, boolean showMessages)
	{
		Vector[] dataSets = new Vector[6];
		DataReferenceSet refs = getSelectionList();
		for (int i = 0; i < refs.size(); i++) {
			DataReference ref = refs.get(i);
			int type = _dataManager.recordType(ref.getPath());
			DataContainer dc;
			int kind;
			int status;
			if (type >= 100 && type < 200) {
				TimeSeriesContainer tsc = new TimeSeriesContainer();
				status = _dataManager.readData(ref, tsc);
				dc = tsc;
				kind = 0;
			}
			else if (type >= 200 && type < 300) {
				PairedDataContainer pdc = new PairedDataContainer();
				status = _dataManager.readData(ref, pdc);
				dc = pdc;
				kind = 1;
			}
			else if (type >= 300 && type < 400) {
				TextContainer tc = new TextContainer();
				status = _dataManager.readData(ref, tc);
				dc = tc;
				kind = 2;
			}
			else if (type >= 400 && type < 500) {
				GridContainer gc = new GridContainer();
				status = _dataManager.readData(ref, gc);
				dc = gc;
				kind = 3;
			}
			else {
				if (showMessages) {
					showMessage("No data found for " + ref.getPathname());
				}
				continue;
			}
			if (status < 0) {
				if (showMessages) {
					showMessage("Unable to read " + ref.getPathname());
				}
				continue;
			}
			if (dataSets[kind] == null) {
				dataSets[kind] = new Vector();
			}
			dataSets[kind].add(dc);
		}
		return dataSets;
	}

	/** The selected records read, one list per kind that has any (time series first). */
	public List[] getSelectedDataContainers()
	{
		Vector[] dataSets = readData(false, false, false);
		Vector found = new Vector();
		for (int i = 0; i < dataSets.length; i++) {
			if (dataSets[i] != null) {
				found.add(dataSets[i]);
			}
		}
		return (List[])found.toArray(new List[found.size()]);
	}

	/** Saves the first selected data set under a new pathname. */
	protected void saveAs()
	{
		Vector[] dataSets = readData(false, false, true);
		for (int i = 0; i < dataSets.length; i++) {
			if (dataSets[i] != null && dataSets[i].size() > 0) {
				new SaveAs(this, _dataManager, (DataContainer)dataSets[i].get(0)).setVisible(true);
				return;
			}
		}
		showMessage("No data set selected to save");
	}

	public void plot()
	{
		Vector[] dataSets = readData(false, false, true);
		Vector plotable = new Vector();
		for (int i = 0; i < 2; i++) {
			if (dataSets[i] != null) {
				plotable.add(dataSets[i]);
			}
		}
		if (plotable.size() == 0) {
			showMessage("No time series or paired data selected to plot");
			return;
		}
		plot((List[])plotable.toArray(new List[plotable.size()]), false);
	}

	/** Opens the math functions window on the selected time series and paired data. */
	public void mathFunctions()
	{
		Vector[] dataSets = readData(false, false, true);
		Vector data = new Vector();
		for (int i = 0; i < 2; i++) {
			if (dataSets[i] != null) {
				data.addAll(dataSets[i]);
			}
		}
		if (data.size() == 0) {
			showMessage("No time series or paired data selected for math functions");
			return;
		}
		MathFrame2 frame = new MathFrame2(this, data);
		addObject(frame);
		frame.setVisible(true);
	}

	/** Plots the data sets in one dialog (one per set when individualSets). */
	protected G2dDialog plot(List[] dataSets, boolean individualSets)
	{
		G2dDialog last = null;
		Vector all = new Vector();
		for (int i = 0; i < dataSets.length; i++) {
			all.addAll(dataSets[i]);
		}
		int n = individualSets ? all.size() : 1;
		for (int i = 0; i < n; i++) {
			Vector plotObjects = individualSets ? new Vector(all.subList(i, i + 1)) : all;
			last = new G2dDialog(this, _programName + " Plot", false, plotObjects, new G2dPanelProp());
			addObject(last);
			last.setVisible(true);
		}
		return last;
	}

	public void tabulate()
	{
		tabulate(false, false);
	}

	/** Shows the selected time series and paired data in a table window. */
	protected JFrame tabulate(boolean edit, boolean quickOnly)
	{
		Vector[] dataSets = readData(edit, quickOnly, true);
		Vector data = new Vector();
		for (int i = 0; i < 2; i++) {
			if (dataSets[i] != null) {
				data.addAll(dataSets[i]);
			}
		}
		if (data.size() == 0) {
			showMessage("No time series or paired data selected to tabulate");
			return null;
		}
		HecDataTableFrame frame = new HecDataTableFrame(this);
		frame.setData(data);
		frame.setEditable(edit);
		addObject(frame);
		frame.setVisible(true);
		return frame;
	}

	/**
	 * Opens a table on a time series for editing; the table writes it back when saved.
	 * @return the table's window, which fires HecDataTableFrame.DATA_SAVED once it has stored the series
	 */
	public HecDataTableFrame graphicalEdit(TimeSeriesContainer tsc)
	{
		Vector data = new Vector();
		data.add(tsc);
		HecDataTableFrame frame = new HecDataTableFrame(this);
		frame.setData(data);
		frame.setEditable(true);
		addObject(frame);
		frame.setVisible(true);
		return frame;
	}

	/**
	 * Asks whether records that already exist may be overwritten.
	 * @return JOptionPane.YES_OPTION when none exist or the user agrees, else NO or CANCEL
	 */
	public int checkOverwriteRecords(CombinedDataManager dataManager, Vector records, Vector existingRecords)
	{
		Vector found = new Vector();
		for (int i = 0; i < existingRecords.size(); i++) {
			String pathname = existingRecords.get(i).toString();
			if (dataManager.recordType(pathname) != 0) {
				found.add(pathname);
			}
		}
		if (found.size() == 0 || !_isInteractive) {
			return JOptionPane.YES_OPTION;
		}
		StringBuffer sb = new StringBuffer("These records already exist:\n");
		for (int i = 0; i < found.size() && i < 10; i++) {
			sb.append(found.get(i)).append("\n");
		}
		sb.append("Overwrite them?");
		return JOptionPane.showConfirmDialog(this, sb.toString(), _programName, JOptionPane.YES_NO_CANCEL_OPTION);
	}

	/** Runs a Jython script with this window bound as "listSelection". */
	public void runScript(String scriptFile)
	{
		PythonInterpreter interpreter = new PythonInterpreter();
		interpreter.set("listSelection", this);
		interpreter.execfile(scriptFile);
	}

	/** Opens dropped DSS files; other files are reported. */
	public void importVariousFileTypes(List<File> files)
	{
		for (int i = 0; i < files.size(); i++) {
			File f = files.get(i);
			if (f.getName().toLowerCase().endsWith(".dss")) {
				openDSSFile(f.getPath());
			}
			else if (f.getName().toLowerCase().endsWith(".py")) {
				runScript(f.getPath());
			}
			else {
				showMessage("Cannot import " + f.getName());
			}
		}
	}

	/** Pathnames dropped on the window join the selection. */
	public void dataDropped(Component target, DataReferenceSet refs)
	{
		_selectionAndFilterPanel.addToSelection(refs);
	}

	public void update(Observable obs, Object obj)
	{
		// the options dialog tells of a new display unit system
		if (obj instanceof Integer) {
			_dataManager.setDisplayUnitSystem(((Integer)obj).intValue());
			return;
		}
		if (obj instanceof ActionEvent) {
			String cmd = ((ActionEvent)obj).getActionCommand();
			if ("defaultDisplay".equals(cmd)) {
				plot();
			}
			else if ("selectionUpdated".equals(cmd)) {
				updateStatusField(_selectionAndFilterPanel.getSelectedPathnamesSize() + " selected");
			}
		}
	}

	protected void addObject(java.awt.Window window)
	{
		_objectList.addElement(window);
		window.addWindowListener(_windowClosingListener);
	}

	public Vector getObjectList()
	{
		return _objectList;
	}

	public WindowListener getWindowClosingListener()
	{
		return _windowClosingListener;
	}

	/** The number of plot and table windows still open. */
	public int checkNumberOpenWindows()
	{
		return _objectList.size();
	}

	/** Closes every window this one opened and the console log. */
	public void exitProgram()
	{
		for (int i = _objectList.size() - 1; i >= 0; i--) {
			((java.awt.Window)_objectList.get(i)).dispose();
		}
		_objectList.clear();
		if (_console != null) {
			_console.close();
		}
		dispose();
	}

	public void updateStatusField(String message)
	{
		_statusLine.setText(message == null || message.length() == 0 ? " " : message);
		if (debug) {
			System.out.println(message);
		}
	}

	public void clearStatus()
	{
		_status = new int[3];
		_canceled = false;
		updateStatusField("");
	}

	public void setCursorWait(String message)
	{
		updateStatusField(message);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void setCursorDefault()
	{
		setCursor(Cursor.getDefaultCursor());
	}

	/** Records the progress of a write or compare: total, current and differences found. */
	public void setStatus(int total, int current, int differences)
	{
		_status = new int[] { total, current, differences };
	}

	public void getWriteStatus(int[] numberRecords, int[] currentRecord)
	{
		numberRecords[0] = _status[0];
		currentRecord[0] = _status[1];
	}

	public void getDataManagerStatus(int[] numberRecords, int[] currentRecord)
	{
		HecDSSFileAccess.processStatus(numberRecords, currentRecord, new int[1]);
	}

	public void getCompareStatus(int[] numberRecords, int[] currentRecord, int[] differences)
	{
		getWriteStatus(numberRecords, currentRecord);
		differences[0] = _status[2];
	}

	/** The progress bar's cancel (skip: only the current task) of an operation. */
	public void operationCanceled(int operation, boolean skip, int status)
	{
		if (!skip) {
			_canceled = true;
		}
		setCursorDefault();
		updateStatusField(skip ? "Skipped" : "Canceled");
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	protected void showMessage(String message)
	{
		if (_isInteractive && isVisible()) {
			JOptionPane.showMessageDialog(this, message, _programName, JOptionPane.INFORMATION_MESSAGE);
		}
		else {
			System.out.println(message);
		}
	}

	/** Drops a closed plot or table window from the open-window list. */
	private class ObjectWindowListener extends WindowAdapter
	{
		public void windowClosed(WindowEvent e)
		{
			_objectList.remove(e.getWindow());
		}

		public void windowClosing(WindowEvent e)
		{
			_objectList.remove(e.getWindow());
		}
	}
}
