package hec.data.tx;

import hec.lang.NamedType;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of time series, chosen in the search filter as a location group is.
 */
public class TimeSeriesGroup extends NamedType
{
	private final List<DescriptionTx> _timeSeries = new ArrayList<DescriptionTx>();

	public void addTimeSeries(DescriptionTx descriptionTx)
	{
		_timeSeries.add(descriptionTx);
	}

	public List<DescriptionTx> getTimeSeries()
	{
		return _timeSeries;
	}
}
