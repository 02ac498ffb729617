/*
 * Builds a form whose widgets feed an extract-time-series computation: a time-level combo, a range
 * field, an inclusive-ends box, an interval-window spinner and an irregular-storage box, above the
 * shared data-set list. setSelectedDataContainer enables the panel only for a time series, and
 * isComputable then also demands a range. The getters only read the widgets' current state for
 * whoever runs the computation.
 */
package hec.dssgui;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 Panel for "Extract Time Series": the values at the times that match a time specification (a
 time level such as the hour of the day, and a range of it), optionally searching a number of
 intervals around each time, stored regular or irregular.
 */
class ExtractTimeSeriesPanel extends MathCardListPanel {

	private static final String[] TIME_LEVELS = {"MINUTE", "HOUR", "DAY", "WEEKDAY", "MONTH", "YEAR"};

	private JComboBox _levelCombo;
	private JLabel _rangeLabel;
	private JTextField _rangeField;
	private JCheckBox _inclusiveBox;
	private JSpinner _windowSpinner;
	private JCheckBox _irregularBox;

	ExtractTimeSeriesPanel(TransformTab parent) {
		super(parent);
		buildPanel();
	}

	protected void buildPanel() {
		_levelCombo = new JComboBox(TIME_LEVELS);
		// HOUR is chosen up front, so getTimeLevelString has a level before the user touches the
		// combo.
		_levelCombo.setSelectedItem("HOUR");
		addRow(0, new JLabel("Time Level:"), _levelCombo);
		_rangeLabel = new JLabel("Time Range:");
		_rangeField = new JTextField(12);
		_rangeField.setToolTipText("A value or a range of the time level, such as 0800 or 0800-1200");
		addRow(1, _rangeLabel, _rangeField);
		_inclusiveBox = new JCheckBox("Include instantaneous values at the range ends");
		_inclusiveBox.setSelected(true);
		addRow(2, null, _inclusiveBox);
		// The window runs from 0 to 1000 in steps of 1 and starts at 0, so getIntervalWindow
		// always returns a whole number in that range.
		_windowSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 1000, 1));
		addRow(3, new JLabel("Intervals to Search:"), _windowSpinner);
		_irregularBox = new JCheckBox("Store as Irregular");
		addRow(4, null, _irregularBox);
		addBottom(5, _dataSetListPanel);
		// The listener is created for its effect on this panel; no reference to it is kept.
		new ComputeKeyListener(this);
	}

	/**
	 * The type check comes first, so a panel that is not a time series reports that instead of a
	 * missing range.
	 */
	public boolean isComputable() {
		if (!isEnabled()) {
			setStatusLineText("Selected Data Set is not a Time Series");
			return false;
		}
		// The range is trimmed first, so an entry of only spaces counts as empty; the text itself
		// is not checked beyond that.
		if (getRange().length() == 0) {
			setStatusLineText(null, _rangeLabel, " is incomplete.");
			return false;
		}
		clearStatusLineText();
		return true;
	}

	public void setSelectedDataContainer(DataContainer dc) {
		super.setSelectedDataContainer(dc);
		// A null container is not a TimeSeriesContainer, so it disables the panel as well.
		setEnabled(dc instanceof TimeSeriesContainer);
	}

	public String getTimeLevelString() {
		return (String) _levelCombo.getSelectedItem();
	}

	public String getRange() {
		return _rangeField.getText().trim();
	}

	public boolean isInclusive() {
		return _inclusiveBox.isSelected();
	}

	public int getIntervalWindow() {
		return ((Number) _windowSpinner.getValue()).intValue();
	}

	public boolean getIsIrregular() {
		return _irregularBox.isSelected();
	}
}
