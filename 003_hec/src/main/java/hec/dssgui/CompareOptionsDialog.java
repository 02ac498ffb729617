/*
 * A modal dialog that the caller shows and then questions through isCanceled and the getters.
 * _canceled starts true, and only the OK listener clears it, after the tolerance text parses, so
 * Cancel or closing the window leaves the dialog canceled. setOptions preloads the compare type
 * and the tolerance before the dialog is shown.
 */
package hec.dssgui;

import hec.heclib.util.HecDouble;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The options of a record comparison: whether missing values and non-coincident times are
 * ignored, and how close values must be (an absolute difference, or a percent of the first
 * value) to count as equal.
 */
class CompareOptionsDialog extends JDialog
{
	static final int ABSOLUTE_DIFFERENCE = 0;
	static final int PERCENT_DIFFERENCE = 1;

	private final JCheckBox _ignoreMissing = new JCheckBox("Ignore missing values");
	private final JCheckBox _coincidentTimes = new JCheckBox("Compare coincident times only");
	private final JRadioButton _absolute = new JRadioButton("Absolute difference", true);
	private final JRadioButton _percent = new JRadioButton("Percent difference");
	private final JTextField _value = new JTextField(10);
	private boolean _canceled = true;
	private final HecDouble _tolerance = new HecDouble(0.0);

	CompareOptionsDialog(JFrame parent)
	{
		super(parent, "Compare Options", true);
		ButtonGroup group = new ButtonGroup();
		group.add(_absolute);
		group.add(_percent);
		// Five rows: the two check boxes, the two radio buttons and the tolerance row.
		JPanel options = new JPanel(new GridLayout(5, 1));
		options.add(_ignoreMissing);
		options.add(_coincidentTimes);
		options.add(_absolute);
		options.add(_percent);
		JPanel value = new JPanel(new FlowLayout(FlowLayout.LEFT));
		value.add(new JLabel("Tolerance:"));
		value.add(_value);
		options.add(value);
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// A nonzero result from set is treated as text that does not parse: the message is
				// shown and the dialog stays open for another try.
				if (_tolerance.set(_value.getText().trim()) != 0) {
					JOptionPane.showMessageDialog(CompareOptionsDialog.this, "Invalid tolerance: " + _value.getText());
					return;
				}
				_canceled = false;
				dispose();
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(options, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	void setOptions(int compareType, HecDouble value)
	{
		_percent.setSelected(compareType == PERCENT_DIFFERENCE);
		// Any type other than PERCENT_DIFFERENCE selects absolute, so an unknown code falls back
		// to absolute difference.
		_absolute.setSelected(compareType != PERCENT_DIFFERENCE);
		_tolerance.set(value);
		// Both the stored tolerance and the field are set, so getValue still returns this value
		// when the dialog is canceled.
		_value.setText(value.toString());
	}

	boolean isCanceled()
	{
		return _canceled;
	}

	boolean getIgnoreMissing()
	{
		return _ignoreMissing.isSelected();
	}

	boolean getCoincidentTimes()
	{
		return _coincidentTimes.isSelected();
	}

	int getCompareType()
	{
		return _percent.isSelected() ? PERCENT_DIFFERENCE : ABSOLUTE_DIFFERENCE;
	}

	/**
	 * Returns the dialog's own HecDouble rather than a copy, so a later OK or setOptions changes
	 * the object the caller holds.
	 */
	HecDouble getValue()
	{
		return _tolerance;
	}
}
