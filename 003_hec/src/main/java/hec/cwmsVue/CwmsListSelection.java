package hec.cwmsVue;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.DataReferenceSet;
import hec.dssgui.ListSelection;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * The viewer over a CWMS database: it opens the database's time-series catalog, and imports
 * records from a local DSS file into the database or exports database records to one.
 */
public class CwmsListSelection extends ListSelection
{
	protected CwmsDataManager _cwmsDataManager = new CwmsDataManager();
	protected boolean _hasPreExistingConnection = false;
	protected JMenu _cwmsMenu = new JMenu("CWMS");

	public CwmsListSelection(String title, int selectionType, boolean addToPathnameList, boolean isTimeSeries)
	{
		super(title, selectionType, getMainWindow() == null, addToPathnameList, false);
		_isTimeSeries = isTimeSeries;
		JMenuItem item = new JMenuItem("Open CWMS Database");
		item.addActionListener(new OpenCwmsListener(this));
		_cwmsMenu.add(item);
		item = new JMenuItem("Refresh CWMS Catalog");
		item.addActionListener(new CatalogActionListener(this));
		_cwmsMenu.add(item);
		item = new JMenuItem("Import from DSS File...");
		item.addActionListener(new ImportExportCwmsTrueListener(this));
		_cwmsMenu.add(item);
		item = new JMenuItem("Export Selected to DSS File...");
		item.addActionListener(new ExportLocalDssFalseListener(this));
		_cwmsMenu.add(item);
		item = new JMenuItem("Export All to DSS File...");
		item.addActionListener(new ExportLocalDssTrueListener(this));
		_cwmsMenu.add(item);
		item = new JMenuItem("Console");
		item.addActionListener(new DisplayConsoleListener(this));
		_cwmsMenu.add(item);
		getJMenuBar().add(_cwmsMenu);
	}

	/** Whether a database connection made elsewhere is to be reused (no new connection asked for). */
	public void setHasPreExistingConnection(boolean hasConnection)
	{
		_hasPreExistingConnection = hasConnection;
	}

	/** Connects to the CWMS database and lists its time series. */
	public void openCwms()
	{
		if (!_cwmsDataManager.isCwmsDb()
			&& _cwmsDataManager.openDatabase(CwmsDataManager.getDatabaseLocation()) < 0) {
			showMessage("Unable to connect to the CWMS database at " + CwmsDataManager.getDatabaseLocation());
			return;
		}
		_dataManager = _cwmsDataManager;
		openDSSFile(_cwmsDataManager.DSSFileName());
		setTitle(_programName + "  CWMS database");
	}

	/** Reads the database's catalog again. */
	public void getCwmsCatalog()
	{
		if (!_cwmsDataManager.isCwmsDb()) {
			openCwms();
			return;
		}
		refreshCatalog();
	}

	/**
	 * Imports all records of a local DSS file into the database (toCwms), or exports the
	 * selected database records to one.
	 */
	public void importExportCwms(ActionEvent e, boolean toCwms)
	{
		if (!toCwms) {
			exportLocalDSS(false);
			return;
		}
		if (!_cwmsDataManager.isCwmsDb()) {
			openCwms();
		}
		String fileName = chooseDssFile(false);
		if (fileName == null || !_cwmsDataManager.isCwmsDb()) {
			return;
		}
		CombinedDataManager local = new CombinedDataManager(false);
		if (local.setDSSFileName(fileName, true) < 0) {
			showMessage("Unable to open DSS file " + fileName);
			return;
		}
		Vector pathnames = new Vector(java.util.Arrays.asList(local.getPathnameList(true)));
		_cwmsDataManager.copyRecordsFrom(local, fileName, pathnames);
		refreshCatalog();
		updateStatusField(pathnames.size() + " records imported from " + fileName);
	}

	/** Writes the selected database records (all of them when all) to a local DSS file. */
	public void exportLocalDSS(boolean all)
	{
		if (!_cwmsDataManager.isCwmsDb()) {
			showMessage("Open the CWMS database first");
			return;
		}
		Vector pathnames;
		if (all) {
			pathnames = new Vector(java.util.Arrays.asList(_cwmsDataManager.getPathnameList(true)));
		}
		else {
			DataReferenceSet refs = getSelectionList();
			pathnames = refs.getPathnameSet(true);
		}
		if (pathnames.size() == 0) {
			showMessage("No records selected to export");
			return;
		}
		String fileName = chooseDssFile(true);
		if (fileName == null) {
			return;
		}
		CombinedDataManager local = new CombinedDataManager(false);
		if (local.setDSSFileName(fileName, false) < 0) {
			showMessage("Unable to open DSS file " + fileName);
			return;
		}
		_cwmsDataManager.copyRecordsInto(local, fileName, pathnames);
		updateStatusField(pathnames.size() + " records exported to " + fileName);
	}

	/** Shows where the console writes its log. */
	public void displayConsole()
	{
		String log = _console == null ? null : _console.getLogFile();
		JOptionPane.showMessageDialog(this, log == null ? "No console log" : "Console log: " + log,
			_programName, JOptionPane.INFORMATION_MESSAGE);
	}

	private String chooseDssFile(boolean save)
	{
		JFileChooser chooser = new JFileChooser(_directory);
		int answer = save ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this);
		if (answer != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		_directory = chooser.getSelectedFile().getParent();
		return chooser.getSelectedFile().getPath();
	}
}
