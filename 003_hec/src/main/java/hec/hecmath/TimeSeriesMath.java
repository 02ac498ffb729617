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

	public HecMath transformTimeSeries(HecMath target, String function, boolean allowMissing)
			throws HecMathException
	{
		return transformTimeSeries(target, function, allowMissing, Heclib.UNDEFINED_DOUBLE);
	}

	/**
	 * This series at the times of the target series. Functions: "INT" the value at each time, or
	 * one of the period functions (see periodValue) over the period ending at each time: "AVE" the
	 * time-weighted average, "ACC" the total of period-cumulative values, "ITG" the integral (value
	 * times hours), "MAX", "MIN", "VOL", "NUM". For the period functions the first value has no
	 * period and is missing.
	 * @param allowMissing when false, a period holding missing values gives a missing result
	 * @param missingAs a value to use for missing source values (missing itself to leave them)
	 */
	public HecMath transformTimeSeries(HecMath target, String function, boolean allowMissing,
			double missingAs) throws HecMathException
	{
		if (!(target instanceof TimeSeriesMath)) {
			throw new HecMathException("The times to transform onto must be a time series.");
		}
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
		TimeSeriesContainer at = ((TimeSeriesMath)target).tsc();
		out.times = at.times.clone();
		out.numberValues = at.numberValues;
		out.interval = at.interval;
		out.startTime = at.startTime;
		out.endTime = at.endTime;
		out.quality = null;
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
			out.values[i] = periodValue(src, fn, out.times[i - 1], t, period, allowMissing);
		}
		out.type = periodType(fn, src.type);
		return new TimeSeriesMath(out);
	}

	/**
	 * A function of the values over (t0, t1] (from t0 for instantaneous data): "MAX", "MIN", "NUM"
	 * (the number of defined values), "ACC", "AVE" (over the time that holds data), "VOL" (value
	 * times seconds) or "ITG" (value times hours).
	 * @param allowMissing when false, a period holding missing values gives a missing result
	 */
	static double periodValue(TimeSeriesContainer src, String fn, int t0, int t1, boolean period, boolean allowMissing)
			throws HecMathException
	{
		if (fn.startsWith("ACC")) {
			return accumulate(src, t0, t1, allowMissing);
		}
		if (fn.startsWith("AVE") || fn.startsWith("VOL") || fn.startsWith("ITG")) {
			int[] span = new int[1];
			double integral = integrate(src, t0, t1, period, allowMissing, span);
			return isMissing(integral) ? integral : fn.startsWith("AVE") ? integral / span[0]
					: fn.startsWith("VOL") ? integral * 60.0 : integral / 60.0;
		}
		if (!fn.startsWith("MAX") && !fn.startsWith("MIN") && !fn.startsWith("NUM")) {
			throw new HecMathException("Unknown function " + fn);
		}
		int count = 0;
		double max = Heclib.UNDEFINED_DOUBLE;
		double min = Heclib.UNDEFINED_DOUBLE;
		for (int j = indexBefore(src, t0); j < src.numberValues; j++) {
			int t = src.times[j];
			double v = src.values[j];
			if (t > t1) {
				break;
			}
			if (t < t0 || (t == t0 && period)) {
				continue;
			}
			if (isMissing(v)) {
				if (!allowMissing && !fn.startsWith("NUM")) {
					return Heclib.UNDEFINED_DOUBLE;
				}
				continue;
			}
			count++;
			max = isMissing(max) || v > max ? v : max;
			min = isMissing(min) || v < min ? v : min;
		}
		return fn.startsWith("NUM") ? count : fn.startsWith("MAX") ? max : min;
	}

	/** The data type of a function's result. */
	static String periodType(String fn, String sourceType)
	{
		return fn.startsWith("INT") ? sourceType : fn.startsWith("MAX") ? "PER-MAX" : fn.startsWith("MIN") ? "PER-MIN"
				: fn.startsWith("AVE") ? "PER-AVER" : "PER-CUM";
	}

	/** The value at a time: on the line between values, or the period's value for period data. */
	static double valueAt(TimeSeriesContainer src, int t, boolean period)
	{
		int n = src.numberValues;
		if (n == 0 || t > src.times[n - 1] || (!period && t < src.times[0])) {
			return Heclib.UNDEFINED_DOUBLE;
		}
		for (int i = indexBefore(src, t); i < n; i++) {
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
		return integrate(src, t0, t1, period, allowMissing, new int[1]);
	}

	/** The integral over (t0, t1]; span[0] gets the minutes of it that hold data. */
	static double integrate(TimeSeriesContainer src, int t0, int t1, boolean period, boolean allowMissing, int[] span)
	{
		double sum = 0;
		boolean any = false;
		int n = src.numberValues;
		for (int i = indexBefore(src, t0); i < n; i++) {
			int start = period ? (i == 0 ? src.times[0] - Math.max(src.interval, 0) : src.times[i - 1]) : (i == 0 ? src.times[0] : src.times[i - 1]);
			int end = src.times[i];
			if (start > t1) {
				break;
			}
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
			span[0] += b - a;
			any = true;
		}
		return any ? sum : Heclib.UNDEFINED_DOUBLE;
	}

	/**
	 * Where a scan of the values from time t on may start (the times ascend): the last index
	 * before t, 0 when there is none. A long series is so transformed without reading it whole for
	 * each new time.
	 */
	static int indexBefore(TimeSeriesContainer src, int t)
	{
		int i = java.util.Arrays.binarySearch(src.times, 0, src.numberValues, t);
		return Math.max(0, (i < 0 ? -i - 1 : i) - 1);
	}

	/** The total over (t0, t1] of period-cumulative values, split by time where a period crosses. */
	static double accumulate(TimeSeriesContainer src, int t0, int t1, boolean allowMissing)
	{
		double sum = 0;
		boolean any = false;
		for (int i = indexBefore(src, t0); i < src.numberValues; i++) {
			int end = src.times[i];
			int start = i == 0 ? end - Math.max(src.interval, 0) : src.times[i - 1];
			if (start > t1) {
				break;
			}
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

	// ---------------------------------------------------------------- new intervals

	/** The minutes of a duration such as "6Hour" or "15MIN"; 0 for empty text. */
	static int durationMinutes(String text) throws HecMathException
	{
		if (text == null || text.trim().length() == 0) {
			return 0;
		}
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\s*([-+]?\\d+)\\s*([A-Za-z]+)\\s*").matcher(text);
		int unit = m.matches() ? Heclib.getIntervalFromEPart("1" + m.group(2).toUpperCase()) : -1;
		if (unit <= 0) {
			throw new HecMathException("Cannot read the time " + text);
		}
		return Integer.parseInt(m.group(1).replace("+", "")) * unit;
	}

	/** The minutes of a regular interval name such as "1HOUR". */
	static int regularInterval(String interval) throws HecMathException
	{
		int minutes = Heclib.getIntervalFromEPart(interval);
		if (minutes <= 0) {
			throw new HecMathException("Not a regular interval: " + interval);
		}
		return minutes;
	}

	/**
	 * The times from first to last (minutes) that lie the offset past a boundary of the interval;
	 * monthly and yearly intervals follow the calendar.
	 */
	static int[] regularTimes(int first, int last, int interval, int offset)
	{
		HecTime t = new HecTime();
		t.set(first);
		t.set(first - t.getIntervalOffset(interval) + offset);
		if (t.value() < first) {
			t.increment(1, interval);
		}
		java.util.List<Integer> times = new java.util.ArrayList<Integer>();
		while (t.value() <= last) {
			times.add(t.value());
			t.increment(1, interval);
		}
		int[] out = new int[times.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = times.get(i);
		}
		return out;
	}

	/** The time one interval before a time (minutes). */
	static int previousTime(int time, int interval)
	{
		HecTime t = new HecTime();
		t.set(time);
		t.increment(-1, interval);
		return t.value();
	}

	/** A copy of the source's names and attributes with new times and values. */
	private TimeSeriesContainer newSeries(int[] times, double[] values, int interval, String ePart)
	{
		TimeSeriesContainer out = new TimeSeriesContainer();
		tsc().clone(out);
		out.times = times;
		out.values = values;
		out.quality = null;
		out.numberValues = times.length;
		out.interval = interval;
		out.startTime = HecTime.UNDEFINED_TIME;
		out.endTime = HecTime.UNDEFINED_TIME;
		out.setStartEnd();
		hec.heclib.dss.DSSPathname path = new hec.heclib.dss.DSSPathname();
		if (ePart != null && out.fullName != null && path.setPathname(out.fullName) == 0) {
			path.setEPart(ePart);
			out.fullName = path.pathname();
		}
		return out;
	}

	private boolean isPeriodData()
	{
		return tsc().type != null && tsc().type.toUpperCase().startsWith("PER");
	}

	/**
	 * Values at a new regular interval: instantaneous data interpolated at each time, period
	 * averages averaged and period totals accumulated over each new period.
	 * @param offset how far past each interval boundary the times lie, such as "6Hour"; empty for none
	 */
	public HecMath interpolateDataAtRegularInterval(String interval, String offset) throws HecMathException
	{
		int minutes = regularInterval(interval);
		TimeSeriesContainer src = tsc();
		if (src.numberValues == 0) {
			throw new HecMathException("No data to interpolate");
		}
		boolean period = isPeriodData();
		boolean cumulative = period && src.type.toUpperCase().startsWith("PER-CUM");
		int[] times = regularTimes(src.times[0], src.times[src.numberValues - 1], minutes, durationMinutes(offset));
		double[] values = new double[times.length];
		for (int i = 0; i < times.length; i++) {
			int t0 = previousTime(times[i], minutes);
			if (!period) {
				values[i] = valueAt(src, times[i], false);
			}
			else if (cumulative) {
				values[i] = accumulate(src, t0, times[i], false);
			}
			else {
				int[] span = new int[1];
				double integral = integrate(src, t0, times[i], true, false, span);
				values[i] = isMissing(integral) ? integral : integral / span[0];
			}
		}
		return new TimeSeriesMath(newSeries(times, values, minutes, Heclib.getEPartFromInterval(minutes, null)));
	}

	/**
	 * A function of the values over each period of a new regular interval, at the period's end:
	 * "INT" the value there, "MAX" and "MIN" the largest and smallest value, "AVE" the time-weighted
	 * average over the time that holds data, "ACC" the total of period-cumulative values, "VOL" the
	 * volume of a rate per second (value times seconds), "ITG" the integral (value times hours),
	 * "NUM" the number of defined values. Only periods the data cover whole are computed.
	 * @param onlyPeriodsWithData true to leave out periods that hold no data (for a result that is
	 *        to be stored as irregular data), false to give them missing values
	 */
	public HecMath transformTimeSeries(String interval, String offset, String function, boolean onlyPeriodsWithData)
			throws HecMathException
	{
		int minutes = regularInterval(interval);
		TimeSeriesContainer src = tsc();
		if (src.numberValues == 0) {
			throw new HecMathException("No data to transform");
		}
		boolean period = isPeriodData();
		String fn = function == null ? "" : function.trim().toUpperCase();
		int covered = src.times[0] - (period ? Math.max(src.interval, 0) : 0);
		int[] grid = regularTimes(covered, src.times[src.numberValues - 1], minutes, durationMinutes(offset));
		java.util.List<Integer> times = new java.util.ArrayList<Integer>();
		java.util.List<Double> values = new java.util.ArrayList<Double>();
		for (int i = 0; i < grid.length; i++) {
			int t1 = grid[i];
			int t0 = previousTime(t1, minutes);
			if (!fn.startsWith("INT") && t0 < covered) {
				continue;
			}
			if (onlyPeriodsWithData && periodValue(src, "NUM", t0, t1, period, true) == 0) {
				continue;
			}
			double value = fn.startsWith("INT") ? valueAt(src, t1, period) : periodValue(src, fn, t0, t1, period, true);
			times.add(t1);
			values.add(value);
		}
		int[] t = new int[times.size()];
		double[] v = new double[t.length];
		for (int i = 0; i < t.length; i++) {
			t[i] = times.get(i);
			v[i] = values.get(i);
		}
		TimeSeriesContainer out = newSeries(t, v, minutes, Heclib.getEPartFromInterval(minutes, null));
		out.type = periodType(fn, src.type);
		if (fn.startsWith("NUM")) {
			out.units = "";
		}
		return new TimeSeriesMath(out);
	}

	/**
	 * Irregular data moved onto a regular interval: each regular time takes the value nearest to it
	 * (the earlier of two as near) within the window back and forward of it, or missing.
	 */
	public HecMath snapToRegularInterval(String interval, String offset, String back, String forward)
			throws HecMathException
	{
		int minutes = regularInterval(interval);
		int before = durationMinutes(back);
		int after = durationMinutes(forward);
		TimeSeriesContainer src = tsc();
		if (src.numberValues == 0) {
			throw new HecMathException("No data to snap");
		}
		int[] times = regularTimes(src.times[0] - after, src.times[src.numberValues - 1] + before, minutes,
				durationMinutes(offset));
		double[] values = new double[times.length];
		for (int i = 0; i < times.length; i++) {
			values[i] = Heclib.UNDEFINED_DOUBLE;
			int best = Integer.MAX_VALUE;
			for (int j = 0; j < src.numberValues; j++) {
				int d = src.times[j] - times[i];
				if (d >= -before && d <= after && Math.abs(d) < best) {
					best = Math.abs(d);
					values[i] = src.values[j];
				}
			}
		}
		return new TimeSeriesMath(newSeries(times, values, minutes, Heclib.getEPartFromInterval(minutes, null)));
	}

	/** The same values and times stored as irregular data in a block size such as "IR-YEAR". */
	public HecMath convertToIrregular(String blockSize) throws HecMathException
	{
		if (Heclib.getIntervalFromEPart(blockSize) != 0) {
			throw new HecMathException("Not an irregular block size: " + blockSize);
		}
		TimeSeriesContainer out = (TimeSeriesContainer)tsc().clone();
		TimeSeriesContainer named = newSeries(out.times, out.values, 0, blockSize.trim().toUpperCase());
		named.quality = out.quality;
		return new TimeSeriesMath(named);
	}

	// ---------------------------------------------------------------- extraction

	private static final String[] LEVELS = { "MINUTE", "HOUR", "DAY", "WEEKDAY", "MONTH", "YEAR" };
	private static final String[] MONTHS = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };
	private static final String[] WEEKDAYS = { "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT" };

	/** The part of a time a level reads: minute of the hour, time of day (hhmm), day, weekday, month or year. */
	static int timeLevelValue(HecTime t, int level)
	{
		switch (level) {
			case 0: return t.minute();
			case 1: return t.hour() * 100 + t.minute();
			case 2: return t.day();
			case 3: return t.dayOfWeek();
			case 4: return t.month();
			default: return t.year();
		}
	}

	/** A number of a level, or a month or weekday name ("JAN", "MON", 1-based). */
	static int levelNumber(String text, int level) throws HecMathException
	{
		String s = text.trim().toUpperCase();
		String[] names = level == 4 ? MONTHS : level == 3 ? WEEKDAYS : null;
		for (int i = 0; names != null && i < names.length; i++) {
			if (s.startsWith(names[i])) {
				return i + 1;
			}
		}
		try {
			return Integer.parseInt(s);
		}
		catch (NumberFormatException e) {
			throw new HecMathException("Cannot read the time specification " + text);
		}
	}

	/**
	 * The values at the times that match a time specification: a level ("MINUTE", "HOUR" as time
	 * of day, "DAY" of the month, "WEEKDAY", "MONTH", "YEAR") and a value or range of it, such as
	 * "0800" or "0800-1200" (a range may wrap, as "NOV-FEB").
	 * @param inclusive whether values exactly at the range ends are taken
	 * @param intervalsToSearch for a matching time whose value is missing, how many values either
	 *        side are searched for the nearest defined value, taken in its place
	 * @param irregular true to store the result as irregular data; otherwise it is regular when its
	 *        times are evenly spaced at a standard interval
	 */
	public HecMath extractTimeSeriesDataForTimeSpecification(String timeLevel, String timeRange, boolean inclusive,
			int intervalsToSearch, boolean irregular) throws HecMathException
	{
		int level = java.util.Arrays.asList(LEVELS).indexOf(timeLevel == null ? "" : timeLevel.trim().toUpperCase());
		if (level < 0 || timeRange == null || timeRange.trim().length() == 0) {
			throw new HecMathException("Incomplete time specification " + timeLevel + " " + timeRange);
		}
		int dash = timeRange.indexOf('-', 1);
		int low = levelNumber(dash < 0 ? timeRange : timeRange.substring(0, dash), level);
		int high = dash < 0 ? low : levelNumber(timeRange.substring(dash + 1), level);
		boolean ends = inclusive || low == high;
		TimeSeriesContainer src = tsc();
		HecTime t = new HecTime();
		java.util.List<Integer> times = new java.util.ArrayList<Integer>();
		java.util.List<Double> values = new java.util.ArrayList<Double>();
		for (int i = 0; i < src.numberValues; i++) {
			t.set(src.times[i]);
			int v = timeLevelValue(t, level);
			boolean inside = low <= high ? (v > low && v < high) : (v > low || v < high);
			if (!inside && !(ends && (v == low || v == high))) {
				continue;
			}
			double value = src.values[i];
			for (int k = 1; isMissing(value) && k <= intervalsToSearch; k++) {
				if (i - k >= 0 && !isMissing(src.values[i - k])) {
					value = src.values[i - k];
				}
				else if (i + k < src.numberValues) {
					value = src.values[i + k];
				}
			}
			times.add(src.times[i]);
			values.add(value);
		}
		if (times.isEmpty()) {
			return null;
		}
		int[] tt = new int[times.size()];
		double[] vv = new double[tt.length];
		for (int i = 0; i < tt.length; i++) {
			tt[i] = times.get(i);
			vv[i] = values.get(i);
		}
		String ePart = hec.heclib.dss.HecTimeSeriesBase.getAppropriateEPart(tt);
		int interval = Heclib.getIntervalFromEPart(ePart);
		if (irregular && interval > 0) {
			ePart = interval < 15 ? "IR-DAY" : interval < 1440 ? "IR-MONTH" : interval < 43200 ? "IR-YEAR" : "IR-DECADE";
			interval = 0;
		}
		return new TimeSeriesMath(newSeries(tt, vv, interval, ePart));
	}

	// ---------------------------------------------------------------- smoothing

	/**
	 * Each value replaced by the average of the number of values centered on it.
	 * @param onlyValid average the defined values of a window; otherwise a window holding a missing
	 *        value gives a missing result
	 * @param reduced near the ends, average over as many values either side as there are; otherwise
	 *        the ends, where the whole window does not fit, are missing
	 */
	public HecMath centeredMovingAverage(int number, boolean onlyValid, boolean reduced) throws HecMathException
	{
		return centeredAverage(number, onlyValid, reduced, false);
	}

	/** As the centered moving average, with the largest and smallest value of each window left out. */
	public HecMath olympicSmoothing(int number, boolean onlyValid, boolean reduced) throws HecMathException
	{
		return centeredAverage(number, onlyValid, reduced, true);
	}

	private HecMath centeredAverage(int number, boolean onlyValid, boolean reduced, boolean olympic)
			throws HecMathException
	{
		if (number < 3 || number % 2 == 0) {
			throw new HecMathException("The number to average over must be odd and at least 3: " + number);
		}
		TimeSeriesContainer out = (TimeSeriesContainer)tsc().clone();
		double[] in = tsc().values;
		int n = out.numberValues;
		for (int i = 0; i < n; i++) {
			int half = Math.min(number / 2, Math.min(i, n - 1 - i));
			out.values[i] = half < number / 2 && !reduced ? Heclib.UNDEFINED_DOUBLE
					: average(in, i - half, i + half, onlyValid, olympic);
		}
		return new TimeSeriesMath(out);
	}

	/** Each value replaced by the average of itself and the values before it, the number given in all. */
	public HecMath forwardMovingAverage(int number) throws HecMathException
	{
		if (number < 2) {
			throw new HecMathException("The number to average over must be at least 2: " + number);
		}
		TimeSeriesContainer out = (TimeSeriesContainer)tsc().clone();
		for (int i = 0; i < out.numberValues; i++) {
			out.values[i] = i < number - 1 ? Heclib.UNDEFINED_DOUBLE
					: average(tsc().values, i - number + 1, i, false, false);
		}
		return new TimeSeriesMath(out);
	}

	/** The average of values[from..to]; olympic leaves out one largest and one smallest of three or more. */
	static double average(double[] values, int from, int to, boolean onlyValid, boolean olympic)
	{
		double sum = 0;
		int count = 0;
		double max = Heclib.UNDEFINED_DOUBLE;
		double min = Heclib.UNDEFINED_DOUBLE;
		for (int i = from; i <= to; i++) {
			if (isMissing(values[i])) {
				if (!onlyValid) {
					return Heclib.UNDEFINED_DOUBLE;
				}
				continue;
			}
			sum += values[i];
			count++;
			max = isMissing(max) || values[i] > max ? values[i] : max;
			min = isMissing(min) || values[i] < min ? values[i] : min;
		}
		if (olympic && count >= 3) {
			sum -= max + min;
			count -= 2;
		}
		return count == 0 ? Heclib.UNDEFINED_DOUBLE : sum / count;
	}
}
