package hec.heclib.dss;

/**
 * A pattern of values over time (such as a unit graph or a seasonal pattern), read and written
 * as a time series whose values are used in order.
 */
public class HecTimePattern extends HecTimeSeries
{
	public HecTimePattern()
	{
	}

	public HecTimePattern(String dssFileName)
	{
		super(dssFileName);
	}
}
