/*
 * Collects the amount of time by which a time series is shifted or copied, and checks it before
 * computing. The action word given to the constructor labels the field and its tooltip. Selecting
 * a data set enables the panel only for a TimeSeriesContainer. isComputable checks the enabled
 * state first, then the form of the trimmed text.
 */
package hec.dssgui;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 Panel for "Shift in Time" and "Copy in Time": the amount of time, such as "1Day" or "-6Hour".
 */
class TimeShiftPanel extends MathCardListPanel {

	private final String _action;
	private JLabel _amountLabel;
	private JTextField _amountField;

	TimeShiftPanel(TransformTab parent, String action) {
		super(parent);
		// _action must be set before buildPanel runs, because the label and the tooltip are built
		// from it.
		_action = action;
		buildPanel();
	}

	protected void buildPanel() {
		_amountLabel = new JLabel(_action + " Amount:");
		_amountField = new JTextField(10);
		_amountField.setToolTipText("Time to " + _action.toLowerCase() + " by, such as 1Day or -6Hour");
		addRow(0, _amountLabel, _amountField);
		addBottom(1, _dataSetListPanel);
		new ComputeKeyListener(this);
	}

	public boolean isComputable() {
		if (!isEnabled()) {
			setStatusLineText("Selected Data Set is not a Time Series");
			return false;
		}
		// An optional sign, digits, optional spaces, then letters: "-6 Hour" passes, while
		// "1.5Day" and "Day" fail; the unit word itself is not checked here.
		if (!getTimeShiftString().matches("[-+]?\\d+\\s*[A-Za-z]+")) {
			setStatusLineText(null, _amountLabel, " must be a number and a time unit, such as 1Day.");
			return false;
		}
		clearStatusLineText();
		return true;
	}

	public void setSelectedDataContainer(DataContainer dc) {
		super.setSelectedDataContainer(dc);
		setEnabled(dc instanceof TimeSeriesContainer);
	}

	public String getTimeShiftString() {
		return _amountField.getText().trim();
	}
}
