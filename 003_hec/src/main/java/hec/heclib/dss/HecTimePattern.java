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

	/** A pattern has no dates of its own: without a start time it is written from a base date. */
	public int write(double[] values, int count, boolean storeDoubles)
	{
		if (!_startTime.isDefined()) {
			_startTime.set("01JAN2000", "0000");
		}
		return super.write(values, count, storeDoubles);
	}
}
