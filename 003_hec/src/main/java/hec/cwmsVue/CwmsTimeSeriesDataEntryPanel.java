/*
 * Adapts the generic time series entry panel to CWMS identifiers. It flags the pathname as a CWMS
 * time series id, installs the CWMS pathname panel, and replaces the units text field with a units
 * combo box. The B, C and D combo fields are package-visible and created by the pathname panel,
 * while unitsComboBox is built in buildSpecsPanel. updateContainers and
 * generateAutoActionPerformed read those selections, so both builds must have run first. Values
 * flow from the selections into _timeSeriesContainer, and the table is refreshed or refilled from
 * it.
 */
package hec.cwmsVue;

import hec.data.Units;
import hec.dssgui.CombinedDataManager;
import hec.dssgui.TimeSeriesDataEntryPanel;
import hec.heclib.util.HecDouble;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;
import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/** the Cwms Time Series Data Entry panel.
 * 
 */
public class CwmsTimeSeriesDataEntryPanel extends TimeSeriesDataEntryPanel
{
	/**
	 * Assigned by CwmsTimeSeriesDataEntryPanel$CwmsPathnamePanel when buildPathnamePanel
	 * constructs it, not by this class.
	 */
	JComboBox BPartComboBox;
	JComboBox CPartComboBox;
	JComboBox DPartComboBox;
	/**
	 * Built in buildSpecsPanel and read by updateContainers and UnitsComboListener.
	 */
	JComboBox unitsComboBox;

	/** the Cwms Time Series Data Entry panel.
	 * @param parent the parent frame (if provided).
	 * @param papaManager the main data manager.
	 */
	public CwmsTimeSeriesDataEntryPanel(JFrame parent, CombinedDataManager papaManager)
	{
		super(parent,papaManager);
		// Marks the shared pathname as a CWMS time series id; this runs only after the superclass
		// constructor has finished.
		_path.setCwmsTsId(true);
	}

	@Override
	protected void buildSpecsPanel()
	{
		super.buildSpecsPanel();
		// remove Type Combo box and replace with units combo box
		_labelType.setText("     ");
		// The type box is only hidden and keeps its slot, while the units text field is removed so
		// the combo can take column 1, row 0.
		_typeComboBox.setVisible(false);
		_typePanel.remove(_unitsTextField);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0d;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 5, 0, 0);
		gbc.ipady = 0;
		unitsComboBox = new JComboBox();
		_typePanel.add(unitsComboBox, gbc);
		// With a non-empty units list, the first available unit starts selected.
		unitsComboBox.setModel(new DefaultComboBoxModel(Units.getAvailableUnits()));
		UnitsComboListener unitsComboListener = new UnitsComboListener(this);
		unitsComboBox.addActionListener(unitsComboListener);

	}

	@Override
	protected void buildPathnamePanel()
	{
		// Building this panel also creates and fills the B, C and D combo fields on this object.
		_pathnamePanel = new CwmsTimeSeriesDataEntryPanel$CwmsPathnamePanel(this, _path);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(10, 24, 0, 24);
		gbc.weightx = 1.0d;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		((GridBagLayout)getLayout()).setConstraints(_pathnamePanel, gbc);
		this.add(_pathnamePanel);
	}

	/**
	 * Updates the time series and profile containers from the pathname, table,
	 * and other user input.
	 */
	@Override
	public void updateContainers() 
	{
		// set units.
		_timeSeriesContainer.units = unitsComboBox.getSelectedItem().toString();
		// Joins the six parts with dots. For example, parts Loc, Flow, Inst, 1Hour, 0 and Raw give
		// "Loc.Flow.Inst.1Hour.0.Raw".
		_timeSeriesContainer.fullName = 
			this.getDSSPathname().aPart() + "." + this.getDSSPathname().bPart() + "." + 
			this.getDSSPathname().cPart() + "." + this.getDSSPathname().dPart() + "." +
			this.getDSSPathname().ePart() + "." + this.getDSSPathname().fPart();
		//	 fill in parts of labels in header
		int[] parmPositions = new int[3];
		_table.updateContainers( parmPositions );
	}


	@Override
	public void generateAutoActionPerformed(ActionEvent e)
	{
		setStartDate();
		setEndDate();

		try
		{
			// Creates the container on first use so that getData below has a target to fill.
			if(_timeSeriesContainer == null)
			{
				_timeSeriesContainer = new TimeSeriesContainer();
			}
			// Start and end are each a date and time joined by a space. The interval comes from
			// the D part combo, and -Float.MAX_VALUE is passed as the fallback for the initial
			// value field.
			TimeSeriesMath.generateRegularIntervalTimeSeries(_sdate + " " + _stime, _edate + " " +_etime, 
					DPartComboBox.getSelectedItem().toString(),_initialAutoValueTextField.getValueUndefined(-Float.MAX_VALUE))
				.getData(_timeSeriesContainer);
			try{
				// Precision is copied only when the typed value is defined and its precision is
				// not negative.
				HecDouble testDouble = new HecDouble(_initialAutoValueTextField.getText());
				if (testDouble.isDefined())
					if (testDouble.precision() > -1)
						_timeSeriesContainer.precision = testDouble.precision();
			}catch(HecMathException e1){
				throw e1;
			}
			// After a successful generation, the table is refilled, made editable, and its first
			// tab is brought forward.
			_table.setData(_timeSeriesContainer, false, 0);
			_table.setMlHeaderRenderer();
			_table.setEditable(true);
			_tabbedPane.setSelectedIndex(0);
		}
		catch(HecMathException err)
		{
			// Any HecMathException from generation or precision parsing reaches this handler,
			// which prints it and shows an error dialog.
			System.out.println("error generating timeseries " + err);
			JOptionPane.showMessageDialog(this, err.toString(), "Error",
				JOptionPane.ERROR_MESSAGE);
		}
	}

	// gives the units combo listener access to the time series container
	static TimeSeriesContainer containerOf(CwmsTimeSeriesDataEntryPanel panel)
	{
		return panel._timeSeriesContainer;
	}

	/**
	 * Returns the same container as containerOf; UnitsComboListener checks with one and writes
	 * through the other.
	 */
	static TimeSeriesContainer containerForUnits(CwmsTimeSeriesDataEntryPanel panel)
	{
		return panel._timeSeriesContainer;
	}

	/**
	 * Exposes updateTable to UnitsComboListener.
	 */
	static void updateTableOf(CwmsTimeSeriesDataEntryPanel panel)
	{
		panel.updateTable();
	}
}
