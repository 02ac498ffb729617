package hec.io;

import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;

/**
 * A time series: times in minutes (see HecTime.value()), values, optional quality flags,
 * the interval in minutes (0 for irregular data), units and data type.
 */
public class TimeSeriesContainer extends DataContainer
{
	public int[] times;
	public double[] values;
	public int[] quality;
	public int numberValues;
	public int interval;
	public int startTime = HecTime.UNDEFINED_TIME;
	public int endTime = HecTime.UNDEFINED_TIME;
	public String units = "";
	public String type = "";
	public int precision = -1;

	public TimeSeriesContainer()
	{
	}

	/** Copies this series (names, times, values, quality and their attributes) into another container. */
	public void clone(DataContainer dc)
	{
		super.clone(dc);
		if (!(dc instanceof TimeSeriesContainer)) {
			return;
		}
		TimeSeriesContainer tsc = (TimeSeriesContainer)dc;
		tsc.times = times == null ? null : times.clone();
		tsc.values = values == null ? null : values.clone();
		tsc.quality = quality == null ? null : quality.clone();
		tsc.numberValues = numberValues;
		tsc.interval = interval;
		tsc.startTime = startTime;
		tsc.endTime = endTime;
		tsc.units = units;
		tsc.type = type;
		tsc.precision = precision;
	}

	/** Sets times and values together, with start and end time and count. */
	public void set(double[] values, int[] times)
	{
		this.values = values;
		this.times = times;
		numberValues = values == null ? 0 : values.length;
		setStartEnd();
	}

	public void setStartEnd()
	{
		if (times != null && numberValues > 0) {
			startTime = times[0];
			endTime = times[numberValues - 1];
		}
	}

	/** Drops every missing value (and its time and quality). */
	public void removeAllMissing()
	{
		if (values == null) {
			return;
		}
		int n = 0;
		for (int i = 0; i < numberValues; i++) {
			if (Heclib.isDefined(values[i])) {
				values[n] = values[i];
				if (times != null) {
					times[n] = times[i];
				}
				if (quality != null) {
					quality[n] = quality[i];
				}
				n++;
			}
		}
		values = java.util.Arrays.copyOf(values, n);
		if (times != null) {
			times = java.util.Arrays.copyOf(times, n);
		}
		if (quality != null) {
			quality = java.util.Arrays.copyOf(quality, n);
		}
		numberValues = n;
		setStartEnd();
	}

	public HecTime getStartTime()
	{
		HecTime t = new HecTime();
		t.set(startTime);
		return t;
	}

	public HecTime getEndTime()
	{
		HecTime t = new HecTime();
		t.set(endTime);
		return t;
	}
}
