package hms.run;

import hec.heclib.util.HecDoubleArray;

/**
 * SeriesResult as the source table reads it; ResultSet returns it after fillSeriesRecord.
 */
public class SeriesData extends SeriesResult {
	/** The outflow values. */
	public HecDoubleArray flows = outflowValues;
}
