/*
 * Shows the rows of a columnar text file in an editable table whose first column holds row
 * numbers, and turns the marked or selected cells into time series. initialize must run before
 * most other calls: it builds the ImportTableModel, the ImportTable and the DataImporter that
 * getData, getMessage, the observer methods and close all use. okayButton either hands the marked
 * table to the DataImporter or notifies observers. getSelectedData separately reads the selected
 * rows into one TimeSeriesContainer per numeric value in the first selected row.
 */
package hec.importExport.general;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.lang.Const;
import hec.util.GeneralTableEditor;
import hec.util.ObservableClass;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import rma.swing.RmaJTable;
import rma.util.RMAIO;

public class ImportTableEditor extends GeneralTableEditor 
{
	protected DataImporter _importControl;
	/**
	 * Created in the constructor and carries the "importDataEntry" event that okayButton sends
	 * when a range is selected but no cell actions are set.
	 */
	protected ObservableClass _observableClass;
	
	public ImportTableEditor(String title) {
		super();
		setTitle("Alpha Version.  Time Series Columnar import.  File: " + title);
		_observableClass = new ObservableClass();
	}

	@Override
	protected void init() {
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	
	/**
	 * Adds one to columnCount for the row-number column, so a file with 3 columns gets the headers
	 * "Row \ Col", "1", "2" and "3".
	 */
	public void initialize(int columnCount, Vector rows) {
		columnCount++;
		/* need to insert a column for row numbers */
		String[] newColNames = new String[columnCount];
		newColNames[0] = "Row \\ Col";
		
		for (int i = 1; i < columnCount; i++)
		{
			newColNames[i] = Integer.toString(i);
		}
		
		_tableModel = new ImportTableModel(newColNames);
		ImportTableModel model = (ImportTableModel)_tableModel;
		_table = new ImportTable(this); 
		_table.setModel(model);
		_table.setEditable(true);
		model.setEditable(true);
		
		this.setRows(rows);
		_table.setHorizontalAlignment(0, JLabel.CENTER);
		_table.setAddRemoveEnabled(false);
		_table.setAutoResizeMode(RmaJTable.AUTO_RESIZE_OFF);
		build();
		// build must run first, since the button is looked up by its "Save to Disk" label before
		// it is relabelled.
		_cmdPanel.getButton("Save to Disk").setText("Import");
		
		// With more than ten columns, counting the row-number column, each column gets at least 50
		// pixels of width, and auto-resize stays off instead of squeezing them.
		if (columnCount > 10)
		{
			for (int i=0; i < columnCount; i++)	{
				_table.getColumnModel().getColumn(i).setMinWidth(50);
			}
			_table.setAutoResizeMode(RmaJTable.AUTO_RESIZE_OFF);		}
		
		// The button sits in grid row 1, and a filler label with all the spare width keeps it at
		// the left edge.
		JButton allBtn = new JButton("Select All Data Columns");
		allBtn.addActionListener(new AllColumnsListener(this));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 0.00;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 2, 2, 2);
		getContentPane().add(allBtn, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1.00;
		getContentPane().add(new JLabel("  "), gbc);
		
		// Created last, from the fully built table; every method that uses _importControl throws a
		// NullPointerException if initialize has not run.
		_importControl = new DataImporter((ImportTable)_table);
	}
	
	public Vector getData()
	{
		return _importControl.getData();
	}

	/**
	 * Reads the selected rows as lists of cells. The first row fixes how many series there are,
	 * one per number found, and each later row j fills slot j of every series' values and times. A
	 * row's time comes from an HecTime cell or from the first non-numeric string, and a date
	 * without a time of day gets 2400. Returns an empty vector if the first element is not a list
	 * or if the first row holds no numbers.
	 */
	public Vector<TimeSeriesContainer> getSelectedData()
	{
		List data = ((ImportTable)_table).getSelectedData();
		Vector<TimeSeriesContainer> tsc = new Vector();
		HecTime time = new HecTime();
		Object obj = data.get(0);
		if (!(obj instanceof List)) {
			return tsc;
		}
		
		/* build one empty container per value found in the first selected row */
		List line = (List)obj;
		// Integer.MIN_VALUE marks that no interval is known yet; values counts every selected row,
		// so each series gets one slot per row even where a row adds nothing.
		int interval = Integer.MIN_VALUE;
		int values = data.size();
		boolean isRegular = true;
		for (int i=0; i < line.size(); i++) {
			obj = line.get(i);
			if (obj instanceof HecTime) {
				time = (HecTime)obj;
			}
			else if (obj instanceof Double) {
				TimeSeriesContainer tstemp = new TimeSeriesContainer();
	    		tstemp.times = new int[values];
	    		tstemp.values = new double[values];
				tstemp.values[0] = ((Double)obj).doubleValue();
				tsc.add(tstemp);
			}
			else if (obj instanceof String) {
				double val = RMAIO.parseDouble(obj);
				if (Const.isDefined(val)){
					TimeSeriesContainer tstemp = new TimeSeriesContainer();
		    		tstemp.times = new int[values];
		    		tstemp.values = new double[values];

		    		tstemp.values[0] = val;
		    		tsc.add(tstemp);
				}
				else if (!time.isDefined()) {
					time.set((String)obj);
				}
			}
		}
		if (tsc.size() == 0) {
			return tsc;
		}
		
		if (!time.isDefined() && time.isDateDefined()){
			time.setTime("2400");
		}
		// If the first row has no time, times[0] stays 0, and later startTime and endTime are not
		// set.
		if (time.isDefined()){
			for (int j=0; j < tsc.size(); j++){
				tsc.elementAt(j).times[0] = time.value();
			}
		}
		for (int j=1; j < data.size(); j++) {
			obj = data.get(j);
			if (obj instanceof List) {
				// A row with no time leaves times[j] at 0 for every series.
				time.setUndefined();
				// The n-th number in a row goes to the n-th container, so numbers beyond the
				// count found in the first row are skipped.
				int value = 0;
				line = (List)obj;

				for (int i=0; i < line.size(); i++) {
					obj = line.get(i);
					if (obj instanceof HecTime) {
						time = (HecTime)obj;
					}
					else if (obj instanceof Double) {
						if (value < tsc.size()) {
							TimeSeriesContainer tstemp = tsc.elementAt(value++);
				    		tstemp.values[j] = ((Double)obj).doubleValue();
						}
					}
					else if (obj instanceof String) {
						double val = RMAIO.parseDouble(obj);
						if (Const.isDefined(val)){
							if (value < tsc.size()) {
								TimeSeriesContainer tstemp = tsc.elementAt(value++);
					    		tstemp.values[j] = val;
							}
						}
						else if (!time.isDefined()) {
							time.set((String)obj);
						}
					}
				}
				if (!time.isDefined() && time.isDateDefined()){
					time.setTime("2400");
				}
				if (time.isDefined()){
					for (int k=0; k < tsc.size(); k++){
						tsc.elementAt(k).times[j] = time.value();
					}
					// The interval is taken between rows 0 and 1 of the first series, and every
					// later step must match it; times 1440, 2880, 4320 give interval 1440 and stay
					// regular, while 1440, 2880, 5760 do not. If row 1 has no time, interval stays
					// Integer.MIN_VALUE and the next timed row clears isRegular.
					TimeSeriesContainer jStuff = tsc.elementAt(0);
					if (j==1)
						interval = jStuff.times[j] - jStuff.times[j-1];
					if (isRegular && j>1) {
						int currentInterval = jStuff.times[j] - jStuff.times[j-1];
						if (currentInterval != interval)
							isRegular = false;
					}
				}
			}
		}
		for (int i=0; i<tsc.size(); i++){
			TimeSeriesContainer t = tsc.elementAt(i);
			t.numberValues = values;
			// A non-positive or unset interval is not stored, so the container's interval is left
			// untouched for irregular or untimed selections.
			if (isRegular && interval>0)
				t.interval = interval;
			// endTime comes from the last row even when that row had no time, in which case it is
			// 0.
			if (values > 0 && t.times[0] > 0){
				t.startTime = t.times[0];
				t.endTime = t.times[values-1];
			}
			
		}
		return tsc;
	}
	
	public String getMessage() {
		return _importControl.getMessage();
	}
	
	@Override
	protected void buildMenu() {
		_menuBar = new JMenuBar();
		_fileMenu = new JMenu("File");
		_editMenu = new JMenu("Edit");
		
		buildFileMenu();
		_menuBar.add(_fileMenu);
		buildEditMenu();
		setJMenuBar(_menuBar);
	}

	@Override
	protected void buildFileMenu() {
		// Replaces the File menu that buildMenu created with one holding Close and Save entries,
		// and adds it to the menu bar.
		_fileMenu = new JMenu("File");
		_fileMenu.setMnemonic('f');
		JMenuItem mi = new JMenuItem("Close", 'a');
		mi.addActionListener(new CloseEditorListener(this));
		_fileMenu.add(mi);
		_fileMenu.addSeparator();
		mi = new JMenuItem("Save", 'a');
		mi.addActionListener(new EditorFlagListener(this));
		_fileMenu.add(mi);
		_menuBar.add(_fileMenu);

	}
	
	@Override
	protected void cancelButton(){
		// Closes only when checkForChangedData returns true; a false result keeps the editor open.
		if (!checkForChangedData()){
			return;
		}
		close();
	}

	/**
	 * With an empty selected range, the whole marked table goes to importData if any action is
	 * set, and otherwise only a warning is shown. With a non-empty range, runImport runs if any
	 * action is set, and otherwise this editor's observers receive an "importDataEntry" action
	 * event.
	 */
	@Override
	protected void okayButton() {
		boolean isAnySet = _importControl.isAnySet();
		String range = ((ImportTable)_table).getSelectedRange();
		if (range.length() == 0) {
			if (isAnySet) {
				_importControl.importData();
			}
			else {
				JOptionPane.showMessageDialog(null, 
						"No data selected to import.", "Import Data", 
						JOptionPane.WARNING_MESSAGE);
			}
		}
		else {
			if (isAnySet) {
				_importControl.runImport();
			}
			else {
				ActionEvent ae = new ActionEvent(this,
						0, "importDataEntry");
				if (_observableClass != null){
					_observableClass.notifyObservers(ae);
				}
			}
		}
	}
	
	/**
	 * Registers the observer with both the editor's own notifier and the DataImporter, so
	 * initialize must have run first.
	 */
	public void addObserver(Observer obs){
		_observableClass.addObserver(obs);
		_importControl.addObserver(obs);
	}

	public void removeObserver(Observer obs){
		_observableClass.deleteObserver(obs);
		_importControl.removeObserver(obs);
	}

	@Override
	public void close() {
		// The importer is closed first; in stand-alone mode System.exit ends the process, so
		// dispose is reached only when the editor is embedded.
		_importControl.close();
		if (_standAlone) {
			System.exit(0);
		}
		dispose();
		
	}
	/**
	 * Package-level accessors that let listeners in this package reach the protected table and the
	 * save method.
	 */
	static RmaJTable getRmaTable(ImportTableEditor ite) {
		return ite._table;
	}
	static boolean saveWithFlag(ImportTableEditor ite, 
			boolean createTable) {
	    return ite.save(createTable);
	}
}
