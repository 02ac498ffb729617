/*
 * Collects the settings for a function computed over each new period of a time series: the
 * function, the interval or water year, a time offset, and an optional irregular block to store
 * the result in. buildPanel lays out rows 0 to 6 and wires four controls to one listener, so a
 * change to any of them re-runs isComputable. The getters read the controls when the computation
 * asks for them. The panel is enabled only while the selected container is a TimeSeriesContainer.
 */
package hec.dssgui;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 Panel for "Min/Max/Avg/... Over Period": a function of the values over each new interval (or
 water year), optionally stored as irregular blocks.
 */
class TransformTSPanel extends MathCardListPanel {

	/**
	 * The same text labels the check box and is returned as the interval string, so the two always
	 * agree.
	 */
	private static final String WATER_YEAR = "Water Year";

	private TimeIntervalPanel _timeIntervalPanel;
	private JLabel _timeIntervalLabel;
	private JCheckBox _waterYearBox;
	private JComboBox _functionCombo;
	private JTextField _offsetField;
	private JCheckBox _irregularBox;
	private TimeIntervalPanel _blockSizePanel;

	TransformTSPanel(TransformTab parent) {
		super(parent);
		buildPanel();
	}

	protected void buildPanel() {
		_functionCombo = new JComboBox(TransformTab.getFunctionDescriptions());
		addRow(0, new JLabel("Function Type:"), _functionCombo);
		_timeIntervalLabel = new JLabel("New Period Interval:");
		_timeIntervalPanel = new TimeIntervalPanel(TimeIntervalPanel.REGULAR);
		addRow(1, _timeIntervalLabel, _timeIntervalPanel);
		_waterYearBox = new JCheckBox(WATER_YEAR);
		addRow(2, null, _waterYearBox);
		_offsetField = new JTextField(8);
		addRow(3, new JLabel("Time Offset:"), _offsetField);
		_irregularBox = new JCheckBox("Set as Irregular");
		addRow(4, null, _irregularBox);
		_blockSizePanel = new TimeIntervalPanel(TimeIntervalPanel.IRREGULAR);
		addRow(5, new JLabel("Irregular Block Size:"), _blockSizePanel);
		addBottom(6, _dataSetListPanel);
		new ComputeKeyListener(this);
		// One shared listener for the interval panel, both check boxes and the block panel.
		ComputeActionListener recheck = new ComputeActionListener(this);
		_timeIntervalPanel.addActionListener(recheck);
		_waterYearBox.addActionListener(recheck);
		_irregularBox.addActionListener(recheck);
		_blockSizePanel.addActionListener(recheck);
	}

	public boolean isComputable() {
		if (!isEnabled()) {
			setStatusLineText("Selected Data Set is not a Time Series");
			return false;
		}
		// A checked water year box replaces the interval, so an incomplete interval is an error
		// only while the box is clear.
		if (!_waterYearBox.isSelected() && !_timeIntervalPanel.hasValidData()) {
			setStatusLineText(null, _timeIntervalLabel, " is incomplete.");
			return false;
		}
		// The block size matters only when storing as irregular, so it is checked only then.
		if (_irregularBox.isSelected() && !_blockSizePanel.hasValidData()) {
			setStatusLineText("Irregular Block Size is incomplete.");
			return false;
		}
		clearStatusLineText();
		return true;
	}

	public void setSelectedDataContainer(DataContainer dc) {
		super.setSelectedDataContainer(dc);
		setEnabled(dc instanceof TimeSeriesContainer);
	}

	/** The code of the chosen function (one of the tab's function codes). */
	public String getFunction() {
		// With nothing selected the index is -1, and Math.max falls back to the first code; this
		// relies on the descriptions and codes arrays having the same order and length.
		int i = Math.max(0, _functionCombo.getSelectedIndex());
		return TransformTab.getFunctionCodes()[i];
	}

	/** The new interval, or "Water Year". */
	public String getTimeIntervalString() {
		return _waterYearBox.isSelected() ? WATER_YEAR : _timeIntervalPanel.getIntervalString();
	}

	public String getTimeOffsetString() {
		return _offsetField.getText().trim();
	}

	public boolean isSetAsIrregular() {
		return _irregularBox.isSelected();
	}

	/** The irregular block the result is stored in, such as "IR-YEAR". */
	public String getBlockSize() {
		return _blockSizePanel.getIntervalString();
	}
}
