/*
 * A math card panel that builds its entries once, in the constructor: a spinner for the count and
 * two check boxes, laid out in grid rows above the data set list. Choosing a data container
 * enables the panel only for a time series, and isComputable reports the first problem it finds on
 * the status line. The getters read the controls directly.
 */
package hec.dssgui;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Entries of a centered average (moving or Olympic): the odd number of values averaged over, and
 * how missing values and the ends of the series are treated.
 */
public class CenteredMovingAveragePanel extends MathCardListPanel
{
	private JLabel _numberLabel;
	private JSpinner _numberSpinner;
	private JCheckBox _onlyValidBox;
	private JCheckBox _reducedBox;

	public CenteredMovingAveragePanel(SmoothingTab parent)
	{
		super(parent);
		buildPanel();
	}

	protected void buildPanel()
	{
		_numberLabel = new JLabel("Number to Average Over:");
		// The spinner starts at 3, stays within 3 to 999 and steps by 2, so the arrows keep it
		// odd; a typed value such as 4 is still accepted, which isComputable catches.
		_numberSpinner = new JSpinner(new SpinnerNumberModel(3, 3, 999, 2));
		addRow(0, _numberLabel, _numberSpinner);
		_onlyValidBox = new JCheckBox("Only Valid Values");
		addRow(1, null, _onlyValidBox);
		_reducedBox = new JCheckBox("Use Reduced Number of Values at Ends");
		addRow(2, null, _reducedBox);
		addBottom(3, _dataSetListPanel);
	}

	public boolean isComputable()
	{
		if (!isEnabled())
		{
			setStatusLineText("Selected Data Set is not a Time Series");
			return false;
		}
		if (getNumberToAverageOver() % 2 == 0)
		{
			setStatusLineText(null, _numberLabel, " must be odd.");
			return false;
		}
		clearStatusLineText();
		return true;
	}

	public void setSelectedDataContainer(DataContainer dc)
	{
		super.setSelectedDataContainer(dc);
		setEnabled(dc instanceof TimeSeriesContainer);
	}

	public int getNumberToAverageOver()
	{
		return ((Number) _numberSpinner.getValue()).intValue();
	}

	public boolean useOnlyValidValues()
	{
		return _onlyValidBox.isSelected();
	}

	public boolean useReducedValues()
	{
		return _reducedBox.isSelected();
	}
}
