package hec.dssgui;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 Panel for "Change Time Interval": interpolating at a new regular interval, with an optional
 offset into each interval.
 */
class InterpolateAtRegularPanel extends MathCardListPanel {

	protected TimeIntervalPanel _timeIntervalPanel;
	protected JLabel _timeIntervalLabel;
	protected JTextField _offsetField = new JTextField(8);

	InterpolateAtRegularPanel(TransformTab parent) {
		super(parent);
		buildPanel();
	}

	protected void buildPanel() {
		_timeIntervalLabel = new JLabel("New Time Interval:");
		_timeIntervalPanel = new TimeIntervalPanel(TimeIntervalPanel.REGULAR);
		addRow(0, _timeIntervalLabel, _timeIntervalPanel);
		addRow(1, new JLabel("Time Offset:"), _offsetField);
		addBottom(2, _dataSetListPanel);
		new ComputeKeyListener(this);
		_timeIntervalPanel.addActionListener(new ComputeActionListener(this));
	}

	public boolean isComputable() {
		if (!isEnabled()) {
			setStatusLineText("Selected Data Set is not a Time Series");
			return false;
		}
		if (!_timeIntervalPanel.hasValidData()) {
			setStatusLineText(null, _timeIntervalLabel, " is incomplete.");
			return false;
		}
		clearStatusLineText();
		return true;
	}

	/** Only a time series can be worked on here. */
	public void setSelectedDataContainer(DataContainer dc) {
		super.setSelectedDataContainer(dc);
		setEnabled(dc instanceof TimeSeriesContainer);
	}

	public String getTimeIntervalString() {
		return _timeIntervalPanel.getIntervalString();
	}

	/** The offset into each interval, such as "6Hour"; empty for none. */
	public String getTimeOffsetString() {
		return _offsetField.getText().trim();
	}
}
