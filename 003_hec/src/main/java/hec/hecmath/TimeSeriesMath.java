package hec.hecmath;

import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

/**
 * Math on a time series. Instantaneous data (INST-VAL, INST-CUM) are read as straight lines
 * between the values; period data (PER-AVER, PER-CUM) as each value holding over the period that
 * ends at its time.
 */
public class TimeSeriesMath extends HecMath
{
	public TimeSeriesMath()
	{
	}

	public TimeSeriesMath(TimeSeriesContainer tsc) throws HecMathException
	{
		setData(tsc);
	}

	public void setData(DataContainer dc) throws HecMathException
	{
		if (!(dc instanceof TimeSeriesContainer)) {
			throw new HecMathException("Data container must be a TimeSeriesContainer.");
		}
		super.setData(dc);
	}

	private TimeSeriesContainer tsc()
	{
		return (TimeSeriesContainer)_dc;
	}

	/**
	 * A regular series from start to end (date and time texts) at the interval of an E part,
	 * every value set to the value given.
	 */
	public static TimeSeriesMath generateRegularIntervalTimeSeries(String start, String end, String ePart,
			double value) throws HecMathException
	{
		HecTime t = new HecTime();
		HecTime last = new HecTime();
		if (t.set(start) != 0 || last.set(end) != 0) {
			throw new HecMathException("Cannot read the time window " + start + " to " + end);
		}
		int interval = HecTimeSeriesBase.getIntervalFromEPart(ePart);
		if (interval <= 0) {
			throw new HecMathException("Not a regular interval: " + ePart);
		}
		java.util.List<Integer> times = new java.util.ArrayList<Integer>();
		while (t.value() <= last.value()) {
			times.add(t.value());
			t.increment(1, interval);
		}
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.times = new int[times.size()];
		tsc.values = new double[times.size()];
		for (int i = 0; i < tsc.times.length; i++) {
			tsc.times[i] = times.get(i);
			tsc.values[i] = value;
		}
		tsc.numberValues = tsc.times.length;
		tsc.interval = interval;
		tsc.setStartEnd();
		return new TimeSeriesMath(tsc);
	}

	public HecMath shiftInTime(String amount) throws HecMathException
	{
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\s*([-+]?\\d+)\\s*([A-Za-z]+)\\s*").matcher(
				amount == null ? "" : amount);
		if (!m.matches()) {
			throw new HecMathException("Cannot read the time shift " + amount);
		}
		int count = Integer.parseInt(m.group(1).replace("+", ""));
		int unit = hec.heclib.util.Heclib.getIntervalFromEPart("1" + m.group(2).toUpperCase());
		if (unit <= 0) {
			throw new HecMathException("Cannot read the time shift " + amount);
		}
		TimeSeriesContainer out = (TimeSeriesContainer)tsc().clone();
		HecTime t = new HecTime();
		for (int i = 0; i < out.numberValues; i++) {
			t.set(out.times[i]);
			t.increment(count, unit);
			out.times[i] = t.value();
		}
		out.setStartEnd();
		return new TimeSeriesMath(out);
	}

	/** The largest defined value (missing when there is none). */
	public double max()
	{
		double best = Heclib.UNDEFINED_DOUBLE;
		for (int i = 0; i < tsc().numberValues; i++) {
			double v = tsc().values[i];
			if (!isMissing(v) && (isMissing(best) || v > best)) {
				best = v;
			}
		}
		return best;
	}

	/** The change of each value from the one before; the first value is missing. */
	public HecMath successiveDifferences() throws HecMathException
	{
		TimeSeriesContainer out = (TimeSeriesContainer)tsc().clone();
		for (int i = 0; i < out.numberValues; i++) {
			double a = i == 0 ? Heclib.UNDEFINED_DOUBLE : tsc().values[i - 1];
			double b = tsc().values[i];
			out.values[i] = isMissing(a) || isMissing(b) ? Heclib.UNDEFINED_DOUBLE : b - a;
		}
		out.type = "PER-CUM";
		return new TimeSeriesMath(out);
	}

	public HecMath transformTimeSeries(TimeSeriesMath target, String function, boolean allowMissing)
			throws HecMathException
	{
		return transformTimeSeries(target, function, allowMissing, Heclib.UNDEFINED_DOUBLE);
	}

	/**
	 * This series at the times of the target series. Functions: "INT" the value at each time,
	 * "AVE" the time-weighted average over the period ending at each time, "ACC" the total over
	 * that period of period-cumulative values, "ITG" the integral over that period (value times
	 * hours). For the period functions the first value has no period and is missing.
	 * @param allowMissing when false, a period holding missing values gives a missing result
	 * @param missingAs a value to use for missing source values (missing itself to leave them)
	 */
	public HecMath transformTimeSeries(TimeSeriesMath target, String function, boolean allowMissing,
			double missingAs) throws HecMathException
	{
		TimeSeriesContainer src = (TimeSeriesContainer)tsc().clone();
		if (!isMissing(missingAs)) {
			for (int i = 0; i < src.numberValues; i++) {
				if (isMissing(src.values[i])) {
					src.values[i] = missingAs;
				}
			}
		}
		TimeSeriesContainer out = new TimeSeriesContainer();
		src.clone(out);
		TimeSeriesContainer at = target.tsc();
		out.times = at.times.clone();
		out.numberValues = at.numberValues;
		out.interval = at.interval;
		out.startTime = at.startTime;
		out.endTime = at.endTime;
		out.quality = at.quality == null ? null : at.quality.clone();
		out.precision = at.precision;
		boolean period = src.type != null && src.type.toUpperCase().startsWith("PER");
		String fn = function == null ? "" : function.trim().toUpperCase();
		out.values = new double[out.numberValues];
		for (int i = 0; i < out.numberValues; i++) {
			int t = out.times[i];
			if (fn.startsWith("INT")) {
				out.values[i] = valueAt(src, t, period);
				continue;
			}
			if (i == 0) {
				out.values[i] = Heclib.UNDEFINED_DOUBLE;
				continue;
			}
			int t0 = out.times[i - 1];
			if (fn.startsWith("ACC")) {
				out.values[i] = accumulate(src, t0, t, allowMissing);
			}
			else {
				double integral = integrate(src, t0, t, period, allowMissing);
				if (isMissing(integral)) {
					out.values[i] = integral;
				}
				else if (fn.startsWith("AVE")) {
					out.values[i] = integral / (t - t0);
				}
				else {
					out.values[i] = integral / 60.0;
				}
			}
		}
		out.type = fn.startsWith("INT") ? src.type : (fn.startsWith("AVE") ? "PER-AVER" : "PER-CUM");
		return new TimeSeriesMath(out);
	}

	/** The value at a time: on the line between values, or the period's value for period data. */
	static double valueAt(TimeSeriesContainer src, int t, boolean period)
	{
		int n = src.numberValues;
		if (n == 0 || t > src.times[n - 1] || (!period && t < src.times[0])) {
			return Heclib.UNDEFINED_DOUBLE;
		}
		for (int i = 0; i < n; i++) {
			if (src.times[i] == t) {
				return src.values[i];
			}
			if (src.times[i] > t) {
				if (period) {
					return src.values[i];
				}
				double a = src.values[i - 1];
				double b = src.values[i];
				if (isMissing(a) || isMissing(b)) {
					return Heclib.UNDEFINED_DOUBLE;
				}
				int ta = src.times[i - 1];
				return a + (b - a) * (t - ta) / (double)(src.times[i] - ta);
			}
		}
		return Heclib.UNDEFINED_DOUBLE;
	}

	/** The integral (value times minutes) over (t0, t1]. */
	static double integrate(TimeSeriesContainer src, int t0, int t1, boolean period, boolean allowMissing)
	{
		double sum = 0;
		boolean any = false;
		int n = src.numberValues;
		for (int i = 0; i < n; i++) {
			int start = period ? (i == 0 ? src.times[0] - Math.max(src.interval, 0) : src.times[i - 1]) : (i == 0 ? src.times[0] : src.times[i - 1]);
			int end = src.times[i];
			if (!period && i == 0) {
				continue;
			}
			int a = Math.max(start, t0);
			int b = Math.min(end, t1);
			if (b <= a) {
				continue;
			}
			if (period) {
				if (isMissing(src.values[i])) {
					if (!allowMissing) {
						return Heclib.UNDEFINED_DOUBLE;
					}
					continue;
				}
				sum += src.values[i] * (b - a);
			}
			else {
				double va = valueAt(src, a, false);
				double vb = valueAt(src, b, false);
				if (isMissing(va) || isMissing(vb)) {
					if (!allowMissing) {
						return Heclib.UNDEFINED_DOUBLE;
					}
					continue;
				}
				sum += (va + vb) / 2.0 * (b - a);
			}
			any = true;
		}
		return any ? sum : Heclib.UNDEFINED_DOUBLE;
	}

	/** The total over (t0, t1] of period-cumulative values, split by time where a period crosses. */
	static double accumulate(TimeSeriesContainer src, int t0, int t1, boolean allowMissing)
	{
		double sum = 0;
		boolean any = false;
		for (int i = 0; i < src.numberValues; i++) {
			int end = src.times[i];
			int start = i == 0 ? end - Math.max(src.interval, 0) : src.times[i - 1];
			int a = Math.max(start, t0);
			int b = Math.min(end, t1);
			if (b < a || (b == a && end != start)) {
				continue;
			}
			if (isMissing(src.values[i])) {
				if (!allowMissing) {
					return Heclib.UNDEFINED_DOUBLE;
				}
				continue;
			}
			sum += end == start ? src.values[i] : src.values[i] * (b - a) / (double)(end - start);
			any = true;
		}
		return any ? sum : Heclib.UNDEFINED_DOUBLE;
	}
}
