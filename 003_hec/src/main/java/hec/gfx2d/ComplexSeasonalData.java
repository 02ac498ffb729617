package hec.gfx2d;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.map.WorldPt;
import hec.map.WorldRect;

import rma.util.RMAConst;

/**
 * A time series drawn by season: every year of the data is laid over the year of its first
 * value, so the years can be compared across the same months. Each year is its own line: an
 * undefined point between years breaks the line.
 */
public class ComplexSeasonalData extends TimeSeriesDataSetBase
{
	/** plotted times (minutes, moved into the first year), with breaks between years */
	public double[] _tdata = new double[0];
	/** plotted values, in step with _tdata */
	public double[] _ydata = new double[0];
	/** the time each plotted point came from (undefined at a break) */
	protected int[] _sourceTimes = new int[0];

	public ComplexSeasonalData(TimeSeriesContainer tsc)
	{
		super(tsc);
	}

	/**
	 * Builds the plotted arrays from the time series: a value at a time in year Y is placed at
	 * the same offset from the start of the first year, and a break is put where the year
	 * changes.
	 */
	public void calcPlotArrays()
	{
		int[] times = _timeSeries.times;
		double[] values = _timeSeries.values;
		int n = (times == null || values == null) ? 0
			: Math.min(_timeSeries.numberValues, Math.min(times.length, values.length));
		double[] t = new double[n * 2];
		double[] y = new double[n * 2];
		int[] src = new int[n * 2];
		int count = 0;
		int firstYearStart = 0;
		int lastYear = Integer.MIN_VALUE;
		int yearStart = 0;
		HecTime time = new HecTime();
		for (int i = 0; i < n; i++)
		{
			time.set(times[i]);
			int year = time.year();
			if (year != lastYear)
			{
				HecTime start = new HecTime();
				start.setYearMonthDay(year, 1, 1, 0);
				yearStart = start.value();
				if (lastYear == Integer.MIN_VALUE)
				{
					firstYearStart = yearStart;
				}
				else
				{
					t[count] = RMAConst.UNDEF_DOUBLE;
					y[count] = RMAConst.UNDEF_DOUBLE;
					src[count] = RMAConst.UNDEF_INT;
					count++;
				}
				lastYear = year;
			}
			t[count] = firstYearStart + (times[i] - yearStart);
			y[count] = values[i];
			src[count] = times[i];
			count++;
		}
		_tdata = new double[count];
		_ydata = new double[count];
		_sourceTimes = new int[count];
		System.arraycopy(t, 0, _tdata, 0, count);
		System.arraycopy(y, 0, _ydata, 0, count);
		System.arraycopy(src, 0, _sourceTimes, 0, count);
	}

	/** The bounds of the plotted (seasonal) times and their values. */
	@Override
	public WorldRect getBounds()
	{
		if (bounds != null)
		{
			return bounds;
		}
		calcPlotArrays();
		double w = Double.MAX_VALUE, e = -Double.MAX_VALUE;
		double s = Double.MAX_VALUE, nn = -Double.MAX_VALUE;
		for (int i = 0; i < _tdata.length; i++)
		{
			if (!RMAConst.isValidValue(_tdata[i]))
			{
				continue;
			}
			w = Math.min(w, _tdata[i]);
			e = Math.max(e, _tdata[i]);
			if (RMAConst.isValidValue(_ydata[i]))
			{
				s = Math.min(s, _ydata[i]);
				nn = Math.max(nn, _ydata[i]);
			}
		}
		if (w > e)
		{
			return new WorldRect(0.0, 1.0, 1.0, 0.0);
		}
		if (s > nn)
		{
			s = 0.0;
			nn = 1.0;
		}
		bounds = new WorldRect(w, nn, e, s);
		return bounds;
	}

	/**
	 * Finds the plotted point nearest a point of the plot: the one closest in time, and of those
	 * the one closest in value.
	 * @return e the time the value was recorded at, n the value; null when there is none
	 */
	public WorldPt getNearestDataPt(WorldPt pt)
	{
		if (pt == null)
		{
			return null;
		}
		int nearest = -1;
		double bestX = Double.MAX_VALUE;
		double bestY = Double.MAX_VALUE;
		for (int i = 0; i < _tdata.length; i++)
		{
			if (!RMAConst.isValidValue(_tdata[i]) || !RMAConst.isValidValue(_ydata[i]))
			{
				continue;
			}
			double dx = Math.abs(_tdata[i] - pt.e);
			double dy = Math.abs(_ydata[i] - pt.n);
			if (dx < bestX || (dx == bestX && dy < bestY))
			{
				nearest = i;
				bestX = dx;
				bestY = dy;
			}
		}
		if (nearest < 0)
		{
			return null;
		}
		return new WorldPt(_sourceTimes[nearest], _ydata[nearest]);
	}
}
