/*
 * A Swing panel for entering one time series by hand or generating it at a regular interval, then
 * writing it through a CombinedDataManager. Calling build() lays out a pathname chooser, start
 * date/time, units and type fields, a Paste button and a tabbed pane holding the editable table
 * and a generation form. It then wires the listeners and loads the held TimeSeriesContainer. Text
 * fields take effect when they lose focus; once a valid start date and time exist, the container
 * gets its start time and an interval taken from the pathname E part, and the table becomes
 * editable. Before a save or graphical edit, updateContainers copies pathname, units, type and
 * table cells into the container. The outer panel and the nested PathnamePanel share one
 * DSSPathname, so reading the pathname from the panel writes the combo selections into it.
 */
package hec.dssgui;

import hec.dataTable.HecDataTable;
import hec.dataTable.HecDataTableFrame;
import hec.dataTable.TimeSeriesDataModel;
import hec.dataTable.TimeSeriesColumn;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;
import hec.io.TimeSeriesContainer;
import hec.lang.Const;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

import rma.swing.RmaJDecimalField;
import rma.util.RMAIO;

/**
 * Acts as the focus listener for five text fields, and routes button and combo actions through the
 * inner SymAction. The constructors only store state; build() must run before any method that
 * touches a component.
 */
public class TimeSeriesDataEntryPanel extends JPanel implements FocusListener {

	protected HecDataTable _table;
	protected JScrollPane _tableScrollPane;

	protected PathnamePanel _pathnamePanel;

	/**
	 * Source of the DSS file name given to the container and the target of writeData in saveData.
	 */
	protected CombinedDataManager _dataManager = null;

	protected JPanel _specsPanel, _timePanel, _typePanel;
	protected JLabel _labelStartDate;
	protected JTextField _startDateTextField;
	protected JLabel _labelStartTime;
	protected JTextField _startTimeTextField;
	protected JLabel _labelUnits;
	protected JTextField _unitsTextField;
	protected JLabel _labelType;
	protected JComboBox<String> _typeComboBox;

	protected JPanel _autoPanel;
	protected JLabel _labelEndDate;
	protected JTextField _endDateTextField;
	protected JLabel _labelEndTime;
	protected JTextField _endTimeTextField;
	protected JLabel _labelInitialAutoValue;
	protected RmaJDecimalField _initialAutoValueTextField;
	protected JButton _generateAutoButton;

	protected JButton _pasteButton;

	protected JTabbedPane _tabbedPane;
	protected JPanel _tablePanel;

	/**
	 * The one container shared by the table, the fields and the save path; the constructors never
	 * leave it null.
	 */
	protected TimeSeriesContainer _timeSeriesContainer = null;
	/**
	 * Set true after a successful save here or after a save in the graphical edit frame; reported
	 * by wasDataSaved.
	 */
	protected boolean _dataSaved = false;
	/**
	 * When true and the parent is a ListSelection, saveData asks about overwriting before writing.
	 */
	protected boolean _checkDataAlreadyExists = true;

	/**
	 * Same object as PathnamePanel._path, so edits made through either are seen by both.
	 */
	protected DSSPathname _path;

	/**
	 * Used to create the table and, when it is a ListSelection, for the overwrite prompt,
	 * graphical edit and catalog refresh.
	 */
	protected JFrame _parent = null;

	/**
	 * Within this class, nonzero only after a failed write, because a successful save resets it to
	 * 0.
	 */
	protected int _writeStatus = 0;

	/**
	 * Last processed text of the start and end fields; comparing against them lets focus loss skip
	 * work when nothing changed.
	 */
	protected String _sdate = "", _stime = "", _edate = "", _etime = "";

	/**
	 * Passes null so the main constructor creates a new empty container.
	 */
	public TimeSeriesDataEntryPanel(JFrame parent, CombinedDataManager dataManager) {
		this(parent, dataManager, null);
	}

	public TimeSeriesDataEntryPanel(JFrame parent, CombinedDataManager dataManager, TimeSeriesContainer tsc) {
		super(new GridBagLayout());

		_parent = parent;
		_dataManager = dataManager;
		_path = new DSSPathname();

		if (tsc != null) {
			_timeSeriesContainer = tsc;
		} else {
			_timeSeriesContainer = new TimeSeriesContainer();
		}
	}

	/**
	 * Swaps in a new container and reloads fields and table from it; needs build() to have run,
	 * since initialzeData uses the pathname panel, table and text fields.
	 */
	public void setData(TimeSeriesContainer tsc) {
		_timeSeriesContainer = tsc;
		initialzeData();
	}

	/**
	 * Order matters: buildAutoPanel adds a tab to the pane made in buildTable, and
	 * registerListeners and initialzeData need every component to exist.
	 */
	public void build() {
		buildPathnamePanel();
		buildSpecsPanel();
		buildTable();
		buildAutoPanel();
		registerListeners();

		if (_timeSeriesContainer != null) {
			initialzeData();
		}
	}

	/**
	 * The panel receives _path itself rather than a copy, which is why pathname changes made
	 * through the panel show up in _path.
	 */
	protected void buildPathnamePanel() {
		_pathnamePanel = new PathnamePanel(_path);

		GridBagConstraints gbc = new GridBagConstraints();
		// REMAINDER ends the grid row, so the pathname panel, specs panel, Paste button and tabbed
		// pane each sit on a row of their own.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(10, 24, 0, 24);
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		((GridBagLayout) getLayout()).setConstraints(_pathnamePanel, gbc);
		add(_pathnamePanel);
	}

	protected void buildSpecsPanel() {
		// One row of two equal cells: start date and time on the left, units and type on the
		// right.
		_specsPanel = new JPanel(new GridLayout(1, 2));

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(20, 24, 0, 24);
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(_specsPanel, gbc);

		_timePanel = new JPanel(new GridBagLayout());
		_specsPanel.add(_timePanel);

		_labelStartDate = new JLabel("Start Date:");
		_labelStartDate.setFont(new Font("Dialog", Font.PLAIN, 12));
		_labelStartDate.setForeground(new Color(0));
		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.gridx = 0;
		gbc1.gridy = 0;
		gbc1.fill = GridBagConstraints.NONE;
		_timePanel.add(_labelStartDate, gbc1);

		_startDateTextField = new JTextField();
		_startDateTextField.setToolTipText("Date of the first data value");
		_startDateTextField.setFont(new Font("Dialog", Font.PLAIN, 12));
		_startDateTextField.setForeground(new Color(0));
		_startDateTextField.setMargin(new Insets(0, 2, 0, 0));
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridx = 1;
		gbc2.gridy = 0;
		gbc2.weightx = 1.0;
		gbc2.fill = GridBagConstraints.HORIZONTAL;
		gbc2.insets = new Insets(0, 5, 0, 15);
		gbc2.ipady = 0;
		_timePanel.add(_startDateTextField, gbc2);

		_labelStartTime = new JLabel("Start Time:");
		_labelStartTime.setFont(new Font("Dialog", Font.PLAIN, 12));
		_labelStartTime.setForeground(new Color(0));
		GridBagConstraints gbc3 = new GridBagConstraints();
		gbc3.gridx = 0;
		gbc3.gridy = 1;
		gbc3.fill = GridBagConstraints.NONE;
		gbc3.insets = new Insets(10, 0, 0, 0);
		_timePanel.add(_labelStartTime, gbc3);

		_startTimeTextField = new JTextField();
		_startTimeTextField.setToolTipText("Time of the first data value");
		_startTimeTextField.setFont(new Font("Dialog", Font.PLAIN, 12));
		_startTimeTextField.setForeground(new Color(0));
		_startTimeTextField.setMargin(new Insets(0, 2, 0, 0));
		GridBagConstraints gbc4 = new GridBagConstraints();
		gbc4.gridx = 1;
		gbc4.gridy = 1;
		gbc4.weightx = 1.0;
		gbc4.fill = GridBagConstraints.HORIZONTAL;
		gbc4.insets = new Insets(10, 5, 0, 15);
		gbc4.ipady = 0;
		_timePanel.add(_startTimeTextField, gbc4);

		_typePanel = new JPanel();
		_typePanel.setLayout(new GridBagLayout());
		_specsPanel.add(_typePanel);

		_labelUnits = new JLabel("Units:");
		_labelUnits.setFont(new Font("Dialog", Font.PLAIN, 12));
		_labelUnits.setForeground(new Color(0));
		GridBagConstraints gbc5 = new GridBagConstraints();
		gbc5.gridx = 0;
		gbc5.gridy = 0;
		gbc5.fill = GridBagConstraints.NONE;
		gbc5.insets = new Insets(0, 16, 0, 0);
		_typePanel.add(_labelUnits, gbc5);

		_unitsTextField = new JTextField();
		_unitsTextField.setToolTipText("Data units (e.g., FEET)");
		_unitsTextField.setFont(new Font("Dialog", Font.PLAIN, 12));
		_unitsTextField.setForeground(new Color(0));
		_unitsTextField.setMargin(new Insets(0, 2, 0, 0));
		GridBagConstraints gbc6 = new GridBagConstraints();
		gbc6.gridx = 1;
		gbc6.gridy = 0;
		gbc6.weightx = 1.0;
		gbc6.fill = GridBagConstraints.HORIZONTAL;
		gbc6.insets = new Insets(0, 5, 0, 0);
		gbc6.ipady = 0;
		_typePanel.add(_unitsTextField, gbc6);

		_labelType = new JLabel("Type:");
		_labelType.setFont(new Font("Dialog", Font.PLAIN, 12));
		_labelType.setForeground(new Color(0));
		GridBagConstraints gbc7 = new GridBagConstraints();
		gbc7.gridx = 0;
		gbc7.gridy = 1;
		gbc7.fill = GridBagConstraints.NONE;
		gbc7.insets = new Insets(10, 16, 0, 0);
		_typePanel.add(_labelType, gbc7);

		// Fixed list with INST-VAL preselected; a choice reaches the container through SymAction
		// and updateType.
		final String typeComboBoxModel[] = { "PER-AVER", "PER-CUM", "INST-VAL", "INST-CUM" };
		_typeComboBox = new JComboBox<String>(typeComboBoxModel);
		_typeComboBox.setSelectedItem("INST-VAL");
		_typeComboBox.setFont(new Font("Dialog", Font.PLAIN, 12));
		_typeComboBox.setForeground(new Color(0));
		_typeComboBox.setBackground(Color.white);
		GridBagConstraints gbc8 = new GridBagConstraints();
		gbc8.gridx = 1;
		gbc8.gridy = 1;
		gbc8.weightx = 1.0;
		gbc8.fill = GridBagConstraints.HORIZONTAL;
		gbc8.insets = new Insets(10, 5, 0, 0);
		gbc8.ipadx = 0;
		gbc8.ipady = 0;
		_typePanel.add(_typeComboBox, gbc8);
	}

	protected void buildTable() {

		_pasteButton = new JButton("Paste");
		// Stays disabled until setButtonsEnabled runs after a start time has been applied to the
		// container.
		_pasteButton.setEnabled(false);
		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.gridwidth = GridBagConstraints.REMAINDER;
		gbc1.weightx = 0.0;
		gbc1.anchor = GridBagConstraints.WEST;
		gbc1.fill = GridBagConstraints.NONE;
		gbc1.weighty = 0.0;
		gbc1.insets = new Insets(10, 24, 0, 0);
		add(_pasteButton, gbc1);

		_tabbedPane = new JTabbedPane();

		_tablePanel = new JPanel(new BorderLayout());
		_tabbedPane.addTab("Manual Entry", _tablePanel);

		GridBagConstraints gbc15 = new GridBagConstraints();
		gbc15.gridwidth = GridBagConstraints.REMAINDER;
		gbc15.weightx = 1.0;
		gbc15.anchor = GridBagConstraints.NORTH;
		gbc15.fill = GridBagConstraints.BOTH;
		// Only the tabbed pane has vertical weight, so it takes all extra height when the panel
		// grows.
		gbc15.weighty = 1.0;
		gbc15.insets = new Insets(10, 24, 0, 24);
		add(_tabbedPane, gbc15);

		// Built through the overridable createTable hook rather than directly.
		_table = createTable();
		_table.allowSort(false);
		_tableScrollPane = _table.getScrollPane();
		_tableScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		_tablePanel.add(_tableScrollPane, BorderLayout.CENTER);
		// Bound to the container at once, even when it is still empty, so later table calls work
		// on this model.
		_table.setData(_timeSeriesContainer, false, 0);

		_table.setDateTimeAsTwoColumns(true);
		_table.setNumberHeaderRows(0);

		_table.setExtendable(true, 2);
		// Editing stays off here; initialzeData, initializeTableTime and
		// generateAutoActionPerformed turn it on.
		_table.setEditable(false);
		_table.setEditBackground(true);
		_table.setMlHeaderRenderer();
		_table.setDateStyle(4);
	}

	// So subclasses can provide their own customized table for editing
	protected HecDataTable createTable() {
		return new HecDataTable(_parent);
	}

	/**
	 * Builds the second tab, which asks for an end date, end time and fill value; the start values
	 * come from the specs panel.
	 */
	protected void buildAutoPanel() {

		Insets insets = new Insets(5, 5, 0, 5);

		_autoPanel = new JPanel(new GridBagLayout());
		_tabbedPane.addTab("Automatic Generation", _autoPanel);

		_labelEndDate = new JLabel("End Date:");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(20, 5, 0, 5);
		_autoPanel.add(_labelEndDate, gbc);

		_endDateTextField = new JTextField();
		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.gridx = 1;
		gbc1.gridy = 0;
		gbc1.gridwidth = 1;
		gbc1.weightx = 1.0;
		gbc1.anchor = GridBagConstraints.NORTHWEST;
		gbc1.fill = GridBagConstraints.HORIZONTAL;
		gbc1.insets = new Insets(20, 5, 0, 5);
		_autoPanel.add(_endDateTextField, gbc1);

		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridx = 2;
		gbc2.gridy = 0;
		gbc2.gridwidth = 1;
		gbc2.anchor = GridBagConstraints.NORTHWEST;
		gbc2.fill = GridBagConstraints.HORIZONTAL;
		gbc2.insets = insets;
		// A 200-pixel strut in column 2 keeps the form from collapsing to the width of its fields.
		_autoPanel.add(Box.createHorizontalStrut(200), gbc2);

		_labelEndTime = new JLabel("End Time:");
		GridBagConstraints gbc3 = new GridBagConstraints();
		gbc3.gridx = 0;
		gbc3.gridy = 1;
		gbc3.gridwidth = 1;
		gbc3.anchor = GridBagConstraints.NORTHWEST;
		gbc3.fill = GridBagConstraints.NONE;
		gbc3.insets = insets;
		_autoPanel.add(_labelEndTime, gbc3);

		_endTimeTextField = new JTextField();
		GridBagConstraints gbc4 = new GridBagConstraints();
		gbc4.gridx = 1;
		gbc4.gridy = 1;
		gbc4.gridwidth = 1;
		gbc4.weightx = 1.0;
		gbc4.anchor = GridBagConstraints.NORTHWEST;
		gbc4.fill = GridBagConstraints.HORIZONTAL;
		gbc4.insets = insets;
		_autoPanel.add(_endTimeTextField, gbc4);

		_labelInitialAutoValue = new JLabel("Fill Value:");
		GridBagConstraints gbc5 = new GridBagConstraints();
		gbc5.gridx = 0;
		gbc5.gridy = 2;
		gbc5.gridwidth = 1;
		gbc5.anchor = GridBagConstraints.NORTHWEST;
		gbc5.fill = GridBagConstraints.NONE;
		gbc5.insets = insets;
		_autoPanel.add(_labelInitialAutoValue, gbc5);

		_initialAutoValueTextField = new RmaJDecimalField();
		GridBagConstraints gbc6 = new GridBagConstraints();
		gbc6.gridx = 1;
		gbc6.gridy = 2;
		gbc6.gridwidth = 1;
		gbc6.weightx = 1.0;
		gbc6.anchor = GridBagConstraints.NORTHWEST;
		gbc6.fill = GridBagConstraints.HORIZONTAL;
		gbc6.insets = insets;
		_autoPanel.add(_initialAutoValueTextField, gbc6);

		Insets tempInsets = new Insets(0, 0, 0, 0);

		// Holds only the Generate button; its vertical weight of 1 pushes the form rows to the
		// top.
		JPanel tempPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc7 = new GridBagConstraints();
		gbc7.gridx = 0;
		gbc7.gridy = 4;
		gbc7.gridwidth = 3;
		gbc7.weightx = 1.0;
		gbc7.weighty = 1.0;
		gbc7.anchor = GridBagConstraints.NORTHWEST;
		gbc7.fill = GridBagConstraints.HORIZONTAL;
		gbc7.insets = new Insets(20, 5, 0, 5);
		_autoPanel.add(tempPanel, gbc7);

		_generateAutoButton = new JButton("Generate");
		// Enabled only by checkAutoPanel, once all four date and time caches hold text.
		_generateAutoButton.setEnabled(false);
		GridBagConstraints gbc16 = new GridBagConstraints();
		gbc16.gridx = 0;
		gbc16.gridy = 0;
		gbc16.gridwidth = 1;
		gbc16.weightx = 1.0;
		gbc16.anchor = GridBagConstraints.CENTER;
		gbc16.fill = GridBagConstraints.NONE;
		gbc16.insets = tempInsets;
		tempPanel.add(_generateAutoButton, gbc16);
	}

	/**
	 * One SymAction serves the Paste button, Generate button and type combo. The fill value field
	 * has no listener and is read only when Generate is pressed.
	 */
	protected void registerListeners() {
		TimeSeriesDataEntryPanel.SymAction symAction = new TimeSeriesDataEntryPanel.SymAction(this);
		_pasteButton.addActionListener(symAction);
		_typeComboBox.addActionListener(symAction);
		_startDateTextField.addFocusListener(this);
		_startTimeTextField.addFocusListener(this);
		_unitsTextField.addFocusListener(this);
		_endDateTextField.addFocusListener(this);
		_endTimeTextField.addFocusListener(this);
		_generateAutoButton.addActionListener(symAction);
	}

	/**
	 * Loads the container into the pathname, table, start, units and type fields; when the
	 * container is null it creates an empty one instead.
	 */
	protected void initialzeData() {

		if (_timeSeriesContainer != null) {
			// A fullName of 9 characters or fewer is ignored, and _path keeps its current parts.
			if (_timeSeriesContainer.fullName != null && _timeSeriesContainer.fullName.length() > 9) {
				_path.setPathname(_timeSeriesContainer.fullName);
			}
			// An E part of 3 characters or fewer is replaced by one derived from a positive
			// container interval; for an interval of 0, the E part is kept.
			if ((_path.getEPart().length() <= 3) && (_timeSeriesContainer.interval > 0)) {
				String epart = HecTimeSeriesBase.getEPartFromInterval(_timeSeriesContainer.interval);
				_path.setEPart(epart);
			}
			// The panel's setPathname writes into the same _path and then resyncs every combo box.
			_pathnamePanel.setPathname(_path.pathname());
			if (_timeSeriesContainer.values != null && _timeSeriesContainer.values.length > 0) {
				_table.setData(_timeSeriesContainer, false, 0);
			}
			_table.setMlHeaderRenderer();
			_table.setEditable(true);
			_table.setExtendable(true, 2);
			// The start fields are filled only when there are at least two times and the first is
			// nonzero, so a single-value container leaves them blank.
			if (_timeSeriesContainer.times != null && _timeSeriesContainer.times.length > 1) {
				if (_timeSeriesContainer.times[0] != 0) {
					HecTime initializeDate = new HecTime();
					initializeDate.set(_timeSeriesContainer.times[0]);
					_sdate = initializeDate.date();
					_stime = initializeDate.time();
					_startDateTextField.setText(_sdate);
					_startTimeTextField.setText(_stime);
					_table.initializeEntryStartTime();
				}
			}
			if (_timeSeriesContainer.units != null && _timeSeriesContainer.units.length() > 0) {
				setUnits(_timeSeriesContainer.units);
			}
			if (_timeSeriesContainer.type != null && _timeSeriesContainer.type.length() > 0) {
				setType(_timeSeriesContainer.type);
			}

		} else {
			_timeSeriesContainer = new TimeSeriesContainer();
		}
		// Runs on both branches, so the container always points at the data manager's current DSS
		// file.
		_timeSeriesContainer.fileName = _dataManager.DSSFileName();
	}

	/**
	 * Opens the parent's graphical editor on the current table contents, but only when the parent
	 * is a ListSelection.
	 */
	protected void graphicalEdit() {

		// Copies the pathname and table cells into the container first, so the empty check and the
		// editor see what the user typed.
		updateContainers();
		if (_timeSeriesContainer == null || _timeSeriesContainer.values.length == 0 || _timeSeriesContainer.times.length == 0) {
			JOptionPane.showMessageDialog(null, "There are no values in the table", "", JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (_parent instanceof ListSelection) {
			updateContainers();
			HecDataTableFrame frame = ((ListSelection) _parent).graphicalEdit(_timeSeriesContainer);
			// The edit's Save stores the values it wrote into this container: the table here shows
			// them from then on, so that this window's Save does not write its old cells back.
			frame.addPropertyChangeListener(HecDataTableFrame.DATA_SAVED, new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent e) {
					setData(_timeSeriesContainer);
					_dataSaved = true;
				}
			});
		}
	}

	/**
	 * Returns true only when the write succeeded and the user chose not to return to data entry.
	 * Every failed check, a declined overwrite or a failed write returns false.
	 */
	public boolean saveData() {

		updateContainers();
		boolean valid = true;
		if (_timeSeriesContainer == null || _timeSeriesContainer.values.length == 0 || _timeSeriesContainer.times.length == 0) {
			JOptionPane.showMessageDialog(null, "There are no values in the table", "", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// The ascending check applies only to irregular data (interval 0). For example, times 100,
		// 160, 150 stop at i = 2 and report "Ordinate: 3"; equal neighbouring times pass.
		if (_timeSeriesContainer != null && _timeSeriesContainer.interval == 0 && _timeSeriesContainer.times.length > 1) {
			int last = _timeSeriesContainer.times[0];
			for (int i = 1; i < _timeSeriesContainer.times.length; i++) {
				if (_timeSeriesContainer.times[i] < last) {
					String msg = "Invalid Date / time, or\n" + "Date / time  is not ascending:\n" + "Ordinate: " + (i + 1);
					JOptionPane.showMessageDialog(null, msg, "", JOptionPane.WARNING_MESSAGE);
					return false;
				}
				last = _timeSeriesContainer.times[i];
			}
		}

		// Only after an earlier failed write: if no file is open, it falls back to the default DSS
		// file name, when one exists.
		if (_writeStatus != 0) {
			if (!_dataManager.fileOpened()) {
				String fileName = HecDataManager.defaultDSSFileName();
				if (fileName != null && fileName.length() > 0) {
					_dataManager.setDSSFileName(fileName, true);
				}
			}
		}

		if (_parent instanceof ListSelection && _checkDataAlreadyExists) {
			Vector<String> records = new Vector<String>();
			records.add(_timeSeriesContainer.fullName);
			Vector<String> existingRecords = new Vector<String>();
			existingRecords.add(_timeSeriesContainer.fullName);
			// The same full name is passed as both the record to write and the existing record, so
			// the prompt concerns only this record.
			int response = ((ListSelection) _parent).checkOverwriteRecords(_dataManager, records, existingRecords);
			// Both Cancel and No stop the save with nothing written.
			if (response == JOptionPane.CANCEL_OPTION) {
				return false;
			} else if (response == JOptionPane.NO_OPTION) {
				return false;
			}
		}
		if (_timeSeriesContainer != null) {
			_writeStatus = _dataManager.writeData(_timeSeriesContainer);
		} else {
			_writeStatus = -1;
		}

		// Status 0 to 9 counts as success and anything from 10 up or below 0 as failure; for
		// example, 5 succeeds while 10 and -1 both show the error dialog.
		if (_writeStatus < 0 || _writeStatus >= 10) {

			String msg = "Error in saving record:  " + "" + _timeSeriesContainer.fullName + "\nCheck log window for error message.";

			JOptionPane.showMessageDialog(this, msg, "Could Not Save Data Set", JOptionPane.WARNING_MESSAGE);
			valid = false;
			// Clears the file name on failure; initialzeData sets it again from the data manager
			// on the next load.
			_timeSeriesContainer.fileName = "";
		} else {
			_writeStatus = 0;
			_dataSaved = true;
			// Clears the table's changed flag, so hasDataChanged reports false until the next
			// edit.
			_table.setDataChanged(false);
			if (_parent instanceof ListSelection) {
				((ListSelection) _parent).refreshCatalog();
			}

			// Answering Yes keeps the user on this screen, which the method signals by returning
			// false even though the record was saved.
			if (askReturnToDataEntryScreen() == JOptionPane.YES_OPTION) {
				valid = false;
			}
		}

		return valid;
	}

	/**
	 * Overridable so a subclass can change or suppress the post-save question; it returns the
	 * JOptionPane option constant.
	 */
	protected int askReturnToDataEntryScreen() {

		String msg = "Record saved:  " + _timeSeriesContainer.fullName + "\nReturn to data entry screen?";
		return JOptionPane.showConfirmDialog(this, msg, "Data Set Saved", JOptionPane.YES_NO_OPTION);
	}

	@Override
	public void focusGained(FocusEvent e) {

	}

	/**
	 * Each field is committed when it loses focus; there is no per-keystroke handling.
	 */
	@Override
	public void focusLost(FocusEvent e) {
		Object source = e.getSource();

		if (source == _startDateTextField) {
			setStartDate();
		} else if (source == _startTimeTextField) {
			setStartTime();
		} else if (source == _endDateTextField) {
			setEndDate();
		} else if (source == _endTimeTextField) {
			setEndTime();
		} else if (source == _unitsTextField) {
			updateUnits();
		}
	}

	/**
	 * Validates and caches the start date, then applies date plus cached time to the table when
	 * both parse.
	 */
	protected void setStartDate() {
		String new_Date_String = _startDateTextField.getText();
		if (new_Date_String.equals(_sdate)) {
			return;
		}
		_sdate = new_Date_String;
		HecTime testDate = new HecTime();
		// HecTime returns nonzero on a parse failure; an empty field raises no warning, so
		// clearing the date is silent. The text is cached even when invalid.
		if (testDate.setDate(new_Date_String) != 0) {
			if (new_Date_String.length() > 0) {
				String msg = "Invalid date:  " + new_Date_String;
				JOptionPane.showMessageDialog(this, msg, "Invalid date", JOptionPane.WARNING_MESSAGE);
			}
		}
		// Needs a cached time longer than 2 characters, and the table is updated only when that
		// time parses; otherwise just the cache changes.
		if (_stime.length() > 2) {
			if (testDate.setTime(_stime) == 0) {
				initializeTableTime(testDate);
			}
		}
	}

	/**
	 * Fills both start fields from t and commits them at once, without waiting for focus loss.
	 * Null or undefined input clears both fields.
	 */
	public void setStartTime(HecTime t) {
		if (t != null && t.isDefined()) {
			_startDateTextField.setText(t.date());
			_startTimeTextField.setText(t.time());
			setStartDate();
			setStartTime();
		} else {
			// With both caches emptied, neither length check passes, so the container's start time
			// and interval are left as they were.
			_startTimeTextField.setText("");
			_startDateTextField.setText("");
			setStartDate();
			setStartTime();
		}
	}

	/**
	 * Mirror of setStartDate with the roles of date and time swapped; it needs a cached date
	 * longer than 2 characters before updating the table.
	 */
	protected void setStartTime() {
		String new_Time_String = _startTimeTextField.getText();

		if (new_Time_String.equals(_stime)) {
			return;
		}
		_stime = new_Time_String;
		HecTime testDate = new HecTime();
		if (testDate.setTime(new_Time_String) != 0) {
			if (_stime.length() > 0) {
				String msg = "Invalid time:  " + new_Time_String;
				JOptionPane.showMessageDialog(this, msg, "Invalid time", JOptionPane.WARNING_MESSAGE);
			}
		}
		if (_sdate.length() > 2) {
			if (testDate.setDate(_sdate) == 0) {
				initializeTableTime(testDate);
			}
		}
	}

	/**
	 * Unlike the start date, an empty end date that differs from the cache still raises a warning.
	 * The change then updates whether Generate is enabled.
	 */
	protected void setEndDate() {
		String new_Date_String = _endDateTextField.getText();

		if (new_Date_String.equals(_edate)) {
			return;
		}
		_edate = new_Date_String;
		HecTime testDate = new HecTime();
		if (testDate.setDate(new_Date_String) != 0) {
			String msg = "Invalid end date:  " + new_Date_String;
			JOptionPane.showMessageDialog(this, msg, "Invalid Date", JOptionPane.WARNING_MESSAGE);
		}
		if (_etime.length() > 2) {
			testDate.setTime(_etime);
		}
		checkAutoPanel();
	}

	/**
	 * Same steps as setEndDate, applied to the end time field and its cache.
	 */
	protected void setEndTime() {
		String new_Time_String = _endTimeTextField.getText();

		if (new_Time_String.equals(_etime)) {
			return;
		}
		_etime = new_Time_String;
		HecTime testDate = new HecTime();
		if (testDate.setTime(new_Time_String) != 0) {
			String msg = "Invalid end time:  " + new_Time_String;
			JOptionPane.showMessageDialog(this, msg, "Invalid time", JOptionPane.WARNING_MESSAGE);
		}
		if (_edate.length() > 2) {
			testDate.setDate(_edate);
		}
		checkAutoPanel();
	}

	/**
	 * Checks text length only, more than one character in each of the four caches, not validity; a
	 * single-character entry such as "1" keeps Generate disabled.
	 */
	protected void checkAutoPanel() {
		if (_edate.length() > 1 && _etime.length() > 1 && _sdate.length() > 1 && _stime.length() > 1) {
			_generateAutoButton.setEnabled(true);
		} else {
			_generateAutoButton.setEnabled(false);
		}
	}

	/**
	 * Notifies the table that its model data has changed.
	 */
	protected void updateTable() {
		// A TableModelEvent built from the model alone means all rows may have changed, so the
		// table redraws everything.
		_table.tableChanged(new TableModelEvent(_table.getModel()));
	}

	/**
	 * Writes the units text straight into the container and refreshes the table so its header
	 * shows the new units.
	 */
	protected void updateUnits() {
		if (_timeSeriesContainer != null) {
			_timeSeriesContainer.units = _unitsTextField.getText();
			updateTable();
		}
	}

	/**
	 * Reached through SymAction whenever the type combo fires an action.
	 */
	protected void updateType() {
		if (_timeSeriesContainer != null) {
			_timeSeriesContainer.type = _typeComboBox.getSelectedItem().toString();
			updateTable();
		}
	}

	/**
	 * Applies a new start time and the interval of the current E part to the container and resets
	 * the table's entry times. Nothing happens when both values already match.
	 */
	protected void initializeTableTime(HecTime testDate) {
		// getDSSPathname first writes the combo selections into _path, so the interval follows the
		// E part shown on screen.
		int interval = HecTimeSeriesBase.getIntervalFromEPart(getDSSPathname().getEPart());
		int value = testDate.value();
		if (_timeSeriesContainer.startTime != value || _timeSeriesContainer.interval != interval) {
			_timeSeriesContainer.startTime = value;
			_timeSeriesContainer.interval = interval;

			_table.setMlHeaderRenderer();
			_table.setEditable(true);
			_table.initializeEntryStartTime();
			updateTable();

			setButtonsEnabled();
			// Leaves an existing selection alone. Otherwise it selects row 0 at column 1 for
			// irregular data, or column 3 or 2 for regular data depending on whether date and time
			// are split.
			if (_table.getSelectionModel().isSelectionEmpty()) {
				if (interval == 0) {
					_table.updateSelection(0, 1, false, false);
				} else {
					if (_table.getDateTimeAsTwoColumns()) {
						_table.updateSelection(0, 3, false, false);
					} else {
						_table.updateSelection(0, 2, false, false);
					}
				}
			}
		}
	}

	protected void setButtonsEnabled() {
		_pasteButton.setEnabled(true);

		// Enable the owning window's buttons when this panel sits in a TimeSeriesDataEntry
		Window w = SwingUtilities.windowForComponent(this);
		// Outside a TimeSeriesDataEntry window only the Paste button is enabled here.
		if (w instanceof TimeSeriesDataEntry) {
			TimeSeriesDataEntry panel = ((TimeSeriesDataEntry) w);

			panel._plotButton.setEnabled(true);
			panel._graphicalEditButton.setEnabled(true);
			panel._saveButton.setEnabled(true);
		}
	}

	/**
	 * Pulls the on-screen pathname, units, type and table cells into the container; saveData,
	 * graphicalEdit and getContainer all call it first.
	 */
	public void updateContainers() {
		PathnamePanel pp = _pathnamePanel;
		// This call also writes the combo selections into the shared _path.
		DSSPathname dp = pp.getDSSPathname();
		_timeSeriesContainer.fullName = dp.pathname();
		_timeSeriesContainer.watershed = dp.aPart();
		_timeSeriesContainer.location = dp.bPart();
		_timeSeriesContainer.parameter = dp.cPart();
		_timeSeriesContainer.version = dp.fPart();

		_timeSeriesContainer.units = _unitsTextField.getText();

		_timeSeriesContainer.type = (String) _typeComboBox.getSelectedItem();

		int celevation[] = new int[3];
		// The table receives a fresh three-element int array.
		_table.updateContainers(celevation);
	}

	public TimeSeriesContainer getContainer() {
		updateContainers();
		return _timeSeriesContainer;
	}

	/**
	 * Shows a wait cursor while pasting. When the selected cell cannot be edited, it first moves
	 * the selection to an editable starting cell.
	 */
	void pasteAction(ActionEvent evt) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		_table.stopEditing();
		int col = _table.getSelectedColumn();
		int row = _table.getSelectedRow();
		// Row below 0 becomes 0 and column below 1 becomes 1. For regular data the column is then
		// forced to 2, or to 3 when date and time are separate columns.
		if (!_table.isCellEditable(row, col)) {
			if (row < 0) {
				row = 0;
			}
			if (col < 1) {
				col = 1;
			}
			if (_timeSeriesContainer.interval > 0) {
				if (!_table.getDateTimeAsTwoColumns()) {
					col = 2;
				} else {
					col = 3;
				}
			}

			_table.updateSelection(row, col, false, false);
		}

		_table.paste();
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Replaces the container's data with a regular series running from the start to the end date
	 * and time, then switches to the Manual Entry tab.
	 */
	public void generateAutoActionPerformed(ActionEvent evt) {

		// Commits the typed start and end dates in case their fields never lost focus; the time
		// fields are read from their caches.
		setStartDate();
		setEndDate();

		try {
			if (_timeSeriesContainer == null) {
				_timeSeriesContainer = new TimeSeriesContainer();
			}
			TimeSeriesMath m;
			// Date and time are joined with a space, the interval comes from the E part combo, and
			// an empty fill field is passed as -Float.MAX_VALUE.
			m = TimeSeriesMath.generateRegularIntervalTimeSeries(_sdate + " " + _stime, // start time
					_edate + " " + _etime, // end time
					(String) (_pathnamePanel.EPartComboBox.getSelectedItem()), // "E" part
					_initialAutoValueTextField.getValueUndefined(-Float.MAX_VALUE));
			m.getData(_timeSeriesContainer);

			// The precision held by the GUI text field with the initial value for autofill
			// may be different than the precision of the values in the time series.
			// We override any internal precision initialization with this local autoFill
			// value precision.
			HecDouble value = new HecDouble(_initialAutoValueTextField.getText());
			// Only a defined fill value with a precision of at least 0 overrides the precision
			// that getData set.
			if (value.isDefined()) {
				if (value.precision() > -1) {
					_timeSeriesContainer.precision = value.precision();
				}
			}
			_table.setData(_timeSeriesContainer, false, 0);

			_table.setMlHeaderRenderer();
			_table.setEditable(true);
			// Index 0 is the Manual Entry tab, so the user sees the generated rows.
			_tabbedPane.setSelectedIndex(0);

		} catch (HecMathException e) {
			// A generation failure is printed and shown in a dialog, and the container may be left
			// as it was before.
			System.out.println("error generating timeseries " + e);
			JOptionPane.showMessageDialog(this, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Fills the container from a list of rows, each row a list holding a date and a value. The E part is set from the
	 * spacing of the dates, or to the first entry when the spacing is uneven.
	 * 
	 * @param dateValues
	 */
	@SuppressWarnings("rawtypes")
	public void setData(List dateValues) {
		// dateValues must hold at least one row, or get(0) throws. A first row that is not a List
		// leaves the container untouched.
		HecTime t = new HecTime();
		Object o = dateValues.get(0);
		if (!(o instanceof List)) {
			return; // Nothing to do
		}
		@SuppressWarnings("unchecked")
		List<Object> rowValues = (List<Object>) o;
		long previousRecordValue = 0L;
		long intervalMinutes = Long.MIN_VALUE;
		TimeZone tz = TimeZone.getDefault();
		long tzOffset = 0L;
		if (_timeSeriesContainer == null) {
			_timeSeriesContainer = new TimeSeriesContainer();
		}
		// initialize containers
		int dataSize = dateValues.size();
		// Both arrays are sized to the row count. A row that is not a List keeps time and value 0
		// at its index.
		_timeSeriesContainer.times = new int[dataSize];
		_timeSeriesContainer.values = new double[dataSize];

		// Row 0 is read outside the main loop so that its date can seed previousRecordValue for
		// the spacing check.
		for (int j = 0; j < rowValues.size(); j++) {
			o = rowValues.get(j);
			if (o instanceof Date) {
				Date curDate = (Date) o;
				previousRecordValue = curDate.getTime();
				tzOffset = tz.getOffset(previousRecordValue);
				t.set(curDate, 0);
				_timeSeriesContainer.times[0] = t.value();
			} else {
				double dummy = RMAIO.parseDouble(o);
				// Undefined numbers leave the slot at the array default of 0.0.
				if (Const.isDefined(dummy)) {
					_timeSeriesContainer.values[0] = dummy;
				}
			}
		}
		boolean badInterval = false;
		for (int i = 1; i < dateValues.size(); i++) {
			o = dateValues.get(i);
			if (o instanceof List) {
				rowValues = (List<Object>) o;
				for (int j = 0; j < rowValues.size(); j++) {
					o = rowValues.get(j);
					if (o instanceof Date) {
						Date curDate = (Date) o;
						long curDateLong = curDate.getTime();
						// intervalMinutes starts at Long.MIN_VALUE; the first gap, in
						// milliseconds, replaces it when Const reports it undefined, and later
						// gaps are compared against it.
						if (Const.isUndefined(intervalMinutes)) {
							intervalMinutes = curDateLong - previousRecordValue;
						} else {
							// For example, dates 0, 3,600,000 and 9,000,000 ms give gaps of
							// 3,600,000 and 5,400,000, which marks the interval as uneven.
							if (curDateLong - previousRecordValue != intervalMinutes) {
								badInterval = true;
							}
						}
						tzOffset = tz.getOffset(curDateLong);
						t.set(curDate, 0);
						_timeSeriesContainer.times[i] = t.value();
						previousRecordValue = curDateLong;
					} else {
						double dummy = RMAIO.parseDouble(o);
						if (Const.isDefined(dummy)) {
							_timeSeriesContainer.values[i] = dummy;
						}
					}
				}
			}
		}
		_timeSeriesContainer.numberValues = dataSize;

		if (badInterval) {
			// Index 0 is IR-Year in the initial list, unless setPathnamePartComboBoxes has
			// inserted another E part at the top.
			_pathnamePanel.EPartComboBox.setSelectedIndex(0);
		} else {
			if (Const.isDefined(intervalMinutes)) {
				// Milliseconds are divided by 60000 to get minutes; a 3,600,000 ms gap passes 60.
				String ePart = HecTimeSeriesBase.getEPartFromInterval((int) (intervalMinutes / 60000));
				_pathnamePanel.EPartComboBox.setSelectedItem(ePart);
			}
		}
		_table.setData(_timeSeriesContainer, false, 0);
		t.set(_timeSeriesContainer.times[0]);
		// Fills and commits the start fields from the first time, which can reset the container's
		// start time and interval.
		setStartTime(t);
		TimeSeriesColumn tsc = (TimeSeriesColumn) ((TimeSeriesDataModel) _table.getModel()).getDataColumns().get(0);
		// Flags the first data column in the table model as changed.
		tsc.setDataChanged(true);
	}

	/**
	 * Turning this off makes saveData write without the overwrite prompt.
	 */
	public void setCheckDataAlreadyExists(boolean checkDataAlreadyExists) {
		_checkDataAlreadyExists = checkDataAlreadyExists;
	}

	public boolean hasDataChanged() {

		return (_table.hasDataChanged());
	}

	/**
	 * Returns the shared DSSPathname after copying the current combo selections into it.
	 */
	public DSSPathname getDSSPathname() {
		return _pathnamePanel.getDSSPathname();
	}

	public boolean wasDataSaved() {
		return _dataSaved;
	}

	public void setDSSPathname(String path) {
		_pathnamePanel.setDSSPathname(path);

	}

	/**
	 * Sets only the text field; the container gets the units on focus loss, on updateContainers or
	 * through updateUnits.
	 */
	public void setUnits(String units) {
		_unitsTextField.setText(units);

	}

	/**
	 * The combo is not editable, so a value outside the four listed types leaves the selection
	 * unchanged. A listed value fires the combo's action event, which reaches updateType once
	 * listeners are registered.
	 */
	public void setType(String ts_type) {
		_typeComboBox.setSelectedItem(ts_type);

	}

	/**
	 * Routes the three action sources to their handlers by comparing the event source with the
	 * outer panel's components.
	 */
	class SymAction implements java.awt.event.ActionListener {

		/**
		 * The same instance as the enclosing panel; pasteAction is reached through the implicit
		 * outer reference instead.
		 */
		TimeSeriesDataEntryPanel parentPanel;

		SymAction(TimeSeriesDataEntryPanel p) {
			parentPanel = p;
		}

		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();

			if (object == _pasteButton) {
				pasteAction(event);
			} else if (object == _generateAutoButton) {
				parentPanel.generateAutoActionPerformed(event);
			} else if (object == _typeComboBox) {
				parentPanel.updateType();
			}

		}
	}

	/************************************************************************************/

	protected class PathnamePanel extends JPanel {

		protected JComboBox<String> APartComboBox;

		protected JComboBox<String> BPartComboBox;

		protected JComboBox<String> CPartComboBox;

		protected JComboBox<String> EPartComboBox;

		protected JComboBox<String> FPartComboBox;

		/**
		 * The outer panel's _path object; setters rewrite it from a string, and getDSSPathname
		 * overwrites its A, B, C, E and F parts from the combos.
		 */
		protected DSSPathname _path;

		/**
		 * Builds one row of A, B, C, E and F combos ordered by gridx, then selects each combo from
		 * the parts of the given pathname.
		 */
		PathnamePanel(DSSPathname pathname) {
			super(new GridBagLayout());

			_path = pathname;

			GridBagConstraints contraints = null;

			final String[] cDataModel = { "BARD", "RATING", "FREQUENCY", "FLOW", "FREQ-FRACTION", "FREQ-YGUMBEL", "FREQ-Z", "LOG FLOW",
					"LOG FREQ", "LOG REDUCE", "LOG SPATIAL", "PRECIP-CUM FREQ", "PRECIP-INC FREQ", "PRECIP-REDUCTION", "PRECIP-SPATIAL" };

			final String[] fDataModel = { "TSTO" };

			final String[] aDataModel = { "Other Apart" };

			final String[] bDataModel = { "Other Bpart" };

			APartComboBox = new JComboBox<String>(aDataModel);
			BPartComboBox = new JComboBox<String>(bDataModel);
			CPartComboBox = new JComboBox<String>(cDataModel);
			// Index 7 is LOG FLOW, but setPathnamePartComboBoxes at the end of the constructor
			// replaces it with the pathname's C part.
			CPartComboBox.setSelectedIndex(7);

			String[] eDataModel = { "IR-Year", "IR-Month", "IR-Day", "IR-Hour", "IR-Minute", "01MIN", "02MIN", "03MIN", "04MIN", "06MIN",
					"10MIN", "12MIN", "15MIN", "20MIN", "30MIN", "1Hour", "2Hour", "3Hour", "4Hour", "6Hour", "8Hour", "12Hour", "1Day",
					"1Week", "1Mon", "1Year", };
			EPartComboBox = new JComboBox<String>(eDataModel);

			// Constraints for our first row of components
			contraints = new GridBagConstraints();
			contraints.gridx = 0;
			contraints.gridy = 0;
			contraints.insets = new Insets(5, 5, 5, 5);
			contraints.anchor = GridBagConstraints.SOUTH;
			this.add(APartComboBox, contraints);

			contraints = new GridBagConstraints();
			contraints.gridx = 1;
			contraints.gridy = 0;
			contraints.insets = new Insets(5, 5, 5, 5);
			contraints.anchor = GridBagConstraints.SOUTH;
			this.add(BPartComboBox, contraints);

			FPartComboBox = new JComboBox<String>(fDataModel);
			contraints = new GridBagConstraints();
			contraints.gridx = 3;
			contraints.gridy = 0;
			contraints.insets = new Insets(5, 5, 5, 5);
			contraints.anchor = GridBagConstraints.SOUTH;
			// The default selection 01MIN (index 5) is likewise overridden by the pathname's E
			// part.
			EPartComboBox.setSelectedIndex(5);
			this.add(EPartComboBox, contraints);

			contraints = new GridBagConstraints();
			contraints.gridx = 2;
			contraints.gridy = 0;
			contraints.insets = new Insets(5, 0, 5, 0);
			contraints.anchor = GridBagConstraints.SOUTH;
			this.add(CPartComboBox, contraints);

			contraints = new GridBagConstraints();
			contraints.gridx = 4;
			contraints.gridy = 0;
			contraints.insets = new Insets(5, 5, 5, 5);
			contraints.anchor = GridBagConstraints.SOUTH;
			this.add(FPartComboBox, contraints);

			setPathnamePartComboBoxes();
		}

		/**
		 * For each part, setSelectedItem ignores values that are not in the list. When the
		 * selection then differs from the part, the part is inserted at index 0 and selected; for
		 * example, a C part of STAGE becomes the top entry.
		 */
		void setPathnamePartComboBoxes() {

			CPartComboBox.setSelectedItem(_path.cPart());
			String newItem = CPartComboBox.getSelectedItem().toString();
			if (newItem.equals(_path.cPart()) == false) {
				CPartComboBox.insertItemAt(_path.cPart(), 0);
				CPartComboBox.setSelectedIndex(0);
			}
			FPartComboBox.setSelectedItem(_path.fPart());
			String eItem = FPartComboBox.getSelectedItem().toString();
			if (eItem.equals(_path.fPart()) == false) {
				FPartComboBox.insertItemAt(_path.fPart(), 0);
				FPartComboBox.setSelectedIndex(0);
			}

			String ePart = _path.getEPart();
			EPartComboBox.setSelectedItem(ePart);
			newItem = EPartComboBox.getSelectedItem().toString();
			if (newItem.equals(ePart) == false) {
				EPartComboBox.insertItemAt(ePart, 0);
				EPartComboBox.setSelectedIndex(0);
			}

			APartComboBox.setSelectedItem(_path.aPart());
			newItem = APartComboBox.getSelectedItem().toString();
			if (newItem.equals(_path.aPart()) == false) {
				APartComboBox.insertItemAt(_path.aPart(), 0);
				APartComboBox.setSelectedIndex(0);
			}

			BPartComboBox.setSelectedItem(_path.bPart());
			newItem = BPartComboBox.getSelectedItem().toString();
			if (newItem.equals(_path.bPart()) == false) {
				BPartComboBox.insertItemAt(_path.bPart(), 0);
				BPartComboBox.setSelectedIndex(0);
			}
		}

		/**
		 * Same steps as setPathname: it rewrites the shared path, then resyncs the combos.
		 */
		public void setDSSPathname(String pathname) {
			_path.setPathname(pathname);
			setPathnamePartComboBoxes();

		}

		/**
		 * The D part is not touched; the other five parts are copied from the combos before the
		 * shared object is returned.
		 */
		public DSSPathname getDSSPathname() {
			_path.setCPart((String) CPartComboBox.getSelectedItem());
			_path.setEPart((String) EPartComboBox.getSelectedItem());
			_path.setFPart((String) FPartComboBox.getSelectedItem());
			_path.setAPart((String) APartComboBox.getSelectedItem());
			_path.setBPart((String) BPartComboBox.getSelectedItem());

			return _path;
		}

		public void setPathname(String pathname) {
			_path.setPathname(pathname);
			setPathnamePartComboBoxes();
		}
	}

}
