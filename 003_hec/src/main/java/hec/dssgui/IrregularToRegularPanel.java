package hec.dssgui;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 Panel for "Irregular to Regular": either snapping each value to the nearest regular time within
 a window back and forward, or interpolating at the regular times.
 */
class IrregularToRegularPanel extends InterpolateAtRegularPanel {

	// made in buildPanel, which the super constructor runs
	private JRadioButton _snapButton;
	private JRadioButton _interpolateButton;
	private JTextField _backField;
	private JTextField _forwardField;

	IrregularToRegularPanel(TransformTab parent) {
		super(parent);
	}

	protected void buildPanel() {
		_snapButton = new JRadioButton("Snap to Regular Interval");
		_interpolateButton = new JRadioButton("Interpolate at Regular Interval");
		_backField = new JTextField(8);
		_forwardField = new JTextField(8);
		ButtonGroup group = new ButtonGroup();
		group.add(_snapButton);
		group.add(_interpolateButton);
		_snapButton.setSelected(true);
		addRow(0, null, _snapButton);
		addRow(1, null, _interpolateButton);
		_timeIntervalLabel = new JLabel("New Time Interval:");
		_timeIntervalPanel = new TimeIntervalPanel(TimeIntervalPanel.REGULAR);
		addRow(2, _timeIntervalLabel, _timeIntervalPanel);
		addRow(3, new JLabel("Time Offset:"), _offsetField);
		addRow(4, new JLabel("Snap Window Back:"), _backField);
		addRow(5, new JLabel("Snap Window Forward:"), _forwardField);
		addBottom(6, _dataSetListPanel);
		new ComputeKeyListener(this);
		_timeIntervalPanel.addActionListener(new ComputeActionListener(this));
	}

	public boolean isSnapSelected() {
		return _snapButton.isSelected();
	}

	/** How far back of a regular time a value may be snapped to it, such as "15Minute". */
	public String getTimeBackString() {
		return _backField.getText().trim();
	}

	public String getTimeForwardString() {
		return _forwardField.getText().trim();
	}
}
