package hec.gfx2d;

import hec.io.TimeSeriesContainer;

/**
 * The time series data set result graphs and the DSS viewer plot.
 */
public class TimeSeriesDataSet extends TimeSeriesDataSetBase
{
	public TimeSeriesDataSet(TimeSeriesContainer tsc)
	{
		super(tsc);
	}
}
