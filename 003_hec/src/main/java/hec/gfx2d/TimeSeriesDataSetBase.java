/*
 * Wraps a TimeSeriesContainer as plot data with a single curve, number 0. setData takes a new
 * container, names the set from its location, parameter and version, and drops the cached bounds.
 * getBounds then spans the container's times against its valid values and caches the result.
 */
package hec.gfx2d;

import hec.map.WorldRect;
import hec.io.TimeSeriesContainer;

import rma.util.RMAConst;

/**
 * A time series to plot: the values of a TimeSeriesContainer against its times (minutes).
 */
public class TimeSeriesDataSetBase extends G2dData implements G2dObject
{
	public TimeSeriesContainer _timeSeries;

	public TimeSeriesDataSetBase(TimeSeriesContainer tsc)
	{
		setData(tsc);
	}

	public void setData(TimeSeriesContainer tsc)
	{
		// A null container becomes an empty one so the getters need no null checks. Clearing
		// bounds makes getBounds measure the new data.
		_timeSeries = tsc == null ? new TimeSeriesContainer() : tsc;
		bounds = null;
		// For example, location "A", parameter "FLOW" and an empty version give "A FLOW".
		name = _timeSeries.location + " " + _timeSeries.parameter;
		if (_timeSeries.version != null && _timeSeries.version.length() > 0)
		{
			name = name + " " + _timeSeries.version;
		}
		name = name.trim();
		xunits = "Time";
		// Divides by 60000, the milliseconds in a minute, so 3600000 becomes 60.
		setGmtOffset(_timeSeries.timeZoneRawOffset / 60000);
		yunits = _timeSeries.units;
		setChanged();
		notifyObservers("reset data");
	}

	public TimeSeriesContainer getData()
	{
		return _timeSeries;
	}

	public int size()
	{
		return _timeSeries.numberValues;
	}

	public int[] getTimes()
	{
		return _timeSeries.times;
	}

	public double[] getYValues(int curve)
	{
		return curve == 0 ? _timeSeries.values : null;
	}

	public void load()
	{
	}

	/** The data stays with the container it was given. */
	public void unload()
	{
	}

	/** Times (minutes) east-west, values north-south; missing values are left out. */
	public WorldRect getBounds()
	{
		if (bounds != null)
		{
			return bounds;
		}
		int[] times = _timeSeries.times;
		double[] values = _timeSeries.values;
		// Counts only points present both in numberValues and in both arrays.
		int n = Math.min(_timeSeries.numberValues, times == null || values == null ? 0
				: Math.min(times.length, values.length));
		double w = Double.MAX_VALUE, e = -Double.MAX_VALUE;
		double s = Double.MAX_VALUE, nn = -Double.MAX_VALUE;
		for (int i = 0; i < n; i++)
		{
			w = Math.min(w, times[i]);
			e = Math.max(e, times[i]);
			// Every time widens the x range, whether or not its value is missing; only valid
			// values set the y range. For example, times 0, 60 and 120 with values 5, missing and
			// 9 give w 0, e 120, s 5 and n 9.
			if (RMAConst.isValidValue(values[i]))
			{
				s = Math.min(s, values[i]);
				nn = Math.max(nn, values[i]);
			}
		}
		// An empty series gets a 0 to 1 box, which is not cached.
		if (n == 0)
		{
			return new WorldRect(0.0, 1.0, 1.0, 0.0);
		}
		// With no valid values, s stays above n, and y is then set to 0 to 1.
		if (s > nn)
		{
			s = 0.0;
			nn = 1.0;
		}
		bounds = new WorldRect(w, nn, e, s);
		return bounds;
	}

	public String getXAxisName()
	{
		return "";
	}

	public String getYAxisName()
	{
		return _timeSeries.parameter + (yunits == null || yunits.length() == 0 ? "" : " (" + yunits + ")");
	}

	public int getXAxisType()
	{
		return TIME_AXIS;
	}

	public int getYAxisType()
	{
		return LINEAR_AXIS;
	}
}
