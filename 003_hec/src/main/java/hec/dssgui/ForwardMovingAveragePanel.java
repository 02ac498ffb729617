/*
 * Offers a single spinner for the number of values in a forward moving average, above the shared
 * data-set list, and accepts only time series; isComputable fails while the panel is disabled.
 */
package hec.dssgui;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Entries of a forward moving average: the number of values, ending at each time, averaged over.
 */
public class ForwardMovingAveragePanel extends MathCardListPanel
{
	private JSpinner _numberSpinner;

	public ForwardMovingAveragePanel(SmoothingTab parent)
	{
		super(parent);
		buildPanel();
	}

	protected void buildPanel()
	{
		// Minimum 2, maximum 999, start 2, so getNumberToAverageOver always returns 2 to 999.
		_numberSpinner = new JSpinner(new SpinnerNumberModel(2, 2, 999, 1));
		addRow(0, new JLabel("Number to Average Over:"), _numberSpinner);
		addBottom(1, _dataSetListPanel);
	}

	public boolean isComputable()
	{
		if (!isEnabled())
		{
			setStatusLineText("Selected Data Set is not a Time Series");
			return false;
		}
		clearStatusLineText();
		return true;
	}

	public void setSelectedDataContainer(DataContainer dc)
	{
		super.setSelectedDataContainer(dc);
		// A null container fails instanceof and disables the panel.
		setEnabled(dc instanceof TimeSeriesContainer);
	}

	public int getNumberToAverageOver()
	{
		return ((Number) _numberSpinner.getValue()).intValue();
	}
}
