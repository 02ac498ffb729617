package hec.heclib.dss;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.Heclib;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intArrayContainer;
import hec.io.TimeSeriesContainer;

import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Reads and writes the time series under a pathname. Regular series (the E part names an
 * interval) are read as one value per interval over the time window, missing where nothing was
 * stored; irregular series give the stored points in the window. A write replaces the stored
 * values over the span it covers.
 * Read status: 0 all values found, -1 some missing, -2 no data (no record, or none in the window),
 * -3 the file could not be used.
 */
public class HecTimeSeries extends HecTimeSeriesBase
{
	/** The values last read or set, waiting to be handed out or written. */
	public static class RecordData implements java.io.Serializable
	{
		public boolean containsData;
		public int[] times = new int[0];
		public double[] values = new double[0];
		public int[] quality;
		public int numberValues;
	}

	protected RecordData _recordData = new RecordData();
	protected String _type = "";
	protected String _units = "";
	protected int _interval;
	protected int _precision = -1;
	protected int _localUnitSystem;
	protected boolean _storeDoubles = true;
	protected boolean _retrieveAllTimes;
	protected int _irregularInFlag;
	protected int _regularStorePlan;

	public HecTimeSeries()
	{
	}

	public HecTimeSeries(String dssFileName)
	{
		super(dssFileName);
	}

	// ---------------------------------------------------------------- settings

	public void setType(String type)
	{
		_type = type == null ? "" : type;
	}

	public String type()
	{
		return _type;
	}

	public void setUnits(String units)
	{
		_units = units == null ? "" : units;
	}

	public String units()
	{
		return _units;
	}

	/** Sets the interval in minutes, and the E part to match when it is a standard one. */
	public void setInterval(int minutes)
	{
		_interval = minutes;
		String e = getEPartFromInterval(minutes);
		if (e.length() > 0) {
			setEPart(e);
		}
	}

	/** The interval in minutes: the one set, or the one the E part names (0 for irregular data). */
	public int getInterval()
	{
		int fromPath = getIntervalFromEPart(ePart());
		if (fromPath >= 0 && ePart().length() > 0) {
			return fromPath;
		}
		return _interval;
	}

	public int interval()
	{
		return getInterval();
	}

	public void setPrecision(int precision)
	{
		_precision = precision;
	}

	public int precision()
	{
		return _precision;
	}

	public void setLocalUnitSystem(int unitSystem)
	{
		_localUnitSystem = unitSystem;
	}

	/** The unit system of the values: the one set, or the one their units belong to. */
	public int localUnitSystem()
	{
		if (_localUnitSystem != 0) {
			return _localUnitSystem;
		}
		return HecDataConversion.getUnitSystem(_units);
	}

	/** Converts the values held into another unit system, with their units. */
	public int convertUnitSystem(int unitSystem)
	{
		if (!_recordData.containsData) {
			read();
		}
		hec.heclib.util.stringContainer units = new hec.heclib.util.stringContainer(_units);
		int status = HecDataConversion.convertUnits(_recordData.values, _recordData.numberValues,
				localUnitSystem(), unitSystem, units);
		if (status == 0) {
			_units = units.string;
			_localUnitSystem = unitSystem;
		}
		return status;
	}

	public void setStoreDoubles(boolean storeDoubles)
	{
		_storeDoubles = storeDoubles;
	}

	public void setRetrieveAllTimes(boolean all)
	{
		_retrieveAllTimes = all;
	}

	public void setIrregularIntervalInFlag(int flag)
	{
		_irregularInFlag = flag;
	}

	public void setRegularIntervalStorePlan(int plan)
	{
		_regularStorePlan = plan;
	}

	/** Forgets the values held, so the next request reads them again over the time window. */
	public void resetArrayTime()
	{
		_recordData = new RecordData();
	}

	public void reset()
	{
		resetArrayTime();
	}

	public void clear()
	{
		resetArrayTime();
	}

	// ---------------------------------------------------------------- values held

	public int setTimes(int[] times)
	{
		_recordData.times = times.clone();
		_recordData.containsData = true;
		return 0;
	}

	public int setTimes(HecTimeArray times)
	{
		return setTimes(times.getTimeArray());
	}

	public int setData(double[] values)
	{
		_recordData.values = values.clone();
		_recordData.numberValues = values.length;
		_recordData.containsData = true;
		return 0;
	}

	public int setData(HecDoubleArray values)
	{
		return setData(values.getDoubleArray());
	}

	/** Hands out the values held, reading them first when none are. @return the read status */
	public int getData(doubleArrayContainer values)
	{
		int status = 0;
		if (!_recordData.containsData) {
			status = read();
		}
		values.set(java.util.Arrays.copyOf(_recordData.values, _recordData.numberValues));
		return status;
	}

	public int getData(HecDoubleArray values)
	{
		doubleArrayContainer c = new doubleArrayContainer();
		int status = getData(c);
		values.set(c.array);
		return status;
	}

	public int getTimes(HecTimeArray times)
	{
		intArrayContainer c = new intArrayContainer();
		int status = getTimes(c);
		times.set(c.array);
		return status;
	}

	public int getTimes(intArrayContainer times)
	{
		int status = 0;
		if (!_recordData.containsData) {
			status = read();
		}
		times.set(java.util.Arrays.copyOf(_recordData.times, _recordData.numberValues));
		return status;
	}

	// ---------------------------------------------------------------- reading

	/** Reads the time window into the values held. @return as read(TimeSeriesContainer, boolean) */
	public int read()
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		int status = read(tsc, false);
		hold(tsc, status);
		return status;
	}

	/** Keeps the values of a read as the values held (none when the read found none). */
	private void hold(TimeSeriesContainer tsc, int status)
	{
		_recordData = new RecordData();
		if (status > -2) {
			_recordData.times = tsc.times;
			_recordData.values = tsc.values;
			_recordData.quality = tsc.quality;
			_recordData.numberValues = tsc.numberValues;
			_recordData.containsData = true;
		}
	}

	public int read(TimeSeriesContainer tsc)
	{
		return read(tsc, false);
	}

	/** Reads the time window into values. @return the number of values read, or the read status when it fails (see read(TimeSeriesContainer, boolean)) */
	public int read(HecDoubleArray values)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		int status = read(tsc, false);
		values.set(tsc.values == null ? new double[0] : tsc.values);
		values.setPrecision(tsc.precision);
		return status;
	}

	/** Reads the time window into values. @return the number of values read, or the read status when it fails (see read(TimeSeriesContainer, boolean)) */
	public int read(doubleArrayContainer values)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		int status = read(tsc, false);
		values.set(tsc.values == null ? new double[0] : tsc.values);
		return status;
	}

	/**
	 * Reads the time window into times and values, which are also kept as the values held.
	 * @return the number of values read, or the read status when it fails (see read(TimeSeriesContainer, boolean))
	 */
	public int read(HecTimeArray times, HecDoubleArray values)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		int status = read(tsc, false);
		hold(tsc, status);
		times.set(tsc.times);
		values.set(tsc.values == null ? new double[0] : tsc.values);
		values.setPrecision(tsc.precision);
		return status;
	}

	/**
	 * Reads the series under this pathname (or the container's full name, when it has one and
	 * this object has none) over the time window, or all of it when no window is set.
	 * @param trimMissing drop leading and trailing missing values
	 * @return the number of values read (missing ones included), -2 when the window holds no
	 *         value or there is no such series, -3 when the file cannot be opened
	 */
	public int read(TimeSeriesContainer tsc, boolean trimMissing)
	{
		String path = pathname();
		if (!DSSPathname.isValidPathname(path) || path.equals("///////")) {
			path = tsc.fullName;
			setPathname(path);
		}
		DssFile f = file();
		if (f == null) {
			return -3;
		}
		DssFile.Record r = f.get(path);
		tsc.fullName = path;
		tsc.fileName = DSSFileName();
		tsc.setNamesFromFullName();
		int interval = getInterval();
		tsc.interval = interval;
		if (r == null || !(r.data instanceof TimeSeriesContainer)) {
			tsc.values = new double[0];
			tsc.times = new int[0];
			tsc.numberValues = 0;
			return -2;
		}
		TimeSeriesContainer stored = (TimeSeriesContainer)r.data;
		_units = stored.units;
		_type = stored.type;
		tsc.units = stored.units;
		tsc.type = stored.type;
		tsc.precision = stored.precision;
		tsc.timeZoneID = stored.timeZoneID;
		tsc.timeZoneRawOffset = stored.timeZoneRawOffset;
		boolean window = _startTime.isDefined() && _endTime.isDefined() && !_retrieveAllTimes;
		int start = window ? minutes(_startTime) : Integer.MIN_VALUE;
		int end = window ? minutes(_endTime) : Integer.MAX_VALUE;
		int[] times;
		double[] values;
		int[] quality = null;
		if (interval > 0 && window) {
			Map<Integer, Integer> index = new TreeMap<Integer, Integer>();
			for (int i = 0; i < stored.numberValues; i++) {
				index.put(stored.times[i], i);
			}
			HecTime t = new HecTime();
			t.set(firstRegularTime(start, interval));
			Vector<Integer> list = new Vector<Integer>();
			while (t.value() <= end) {
				list.add(t.value());
				t.increment(1, interval);
			}
			times = new int[list.size()];
			values = new double[list.size()];
			if (stored.quality != null) {
				quality = new int[list.size()];
			}
			for (int i = 0; i < times.length; i++) {
				times[i] = list.get(i);
				Integer at = index.get(times[i]);
				values[i] = at == null ? Heclib.UNDEFINED_DOUBLE : stored.values[at];
				if (quality != null && at != null) {
					quality[i] = stored.quality[at];
				}
			}
		}
		else {
			int from = 0;
			while (from < stored.numberValues && stored.times[from] < start) {
				from++;
			}
			int to = from;
			while (to < stored.numberValues && stored.times[to] <= end) {
				to++;
			}
			times = java.util.Arrays.copyOfRange(stored.times, from, to);
			values = java.util.Arrays.copyOfRange(stored.values, from, to);
			if (stored.quality != null) {
				quality = java.util.Arrays.copyOfRange(stored.quality, from, to);
			}
		}
		if (trimMissing) {
			int a = 0;
			int b = values.length;
			while (a < b && !Heclib.isDefined(values[a])) {
				a++;
			}
			while (b > a && !Heclib.isDefined(values[b - 1])) {
				b--;
			}
			times = java.util.Arrays.copyOfRange(times, a, b);
			values = java.util.Arrays.copyOfRange(values, a, b);
			if (quality != null) {
				quality = java.util.Arrays.copyOfRange(quality, a, b);
			}
		}
		tsc.times = times;
		tsc.values = values;
		tsc.quality = quality;
		tsc.numberValues = values.length;
		tsc.setStartEnd();
		int found = 0;
		for (double v : values) {
			if (Heclib.isDefined(v)) {
				found++;
			}
		}
		return found == 0 ? -2 : values.length;
	}

	private static int minutes(HecTime t)
	{
		HecTime m = new HecTime(t);
		m.setTimeGranularity(HecTime.MINUTE_GRANULARITY);
		return m.value();
	}

	/** The first time on the interval's boundaries at or after start. */
	private static int firstRegularTime(int start, int interval)
	{
		if (interval < 43200) {
			int rem = Math.floorMod(start, interval);
			return rem == 0 ? start : start + interval - rem;
		}
		HecTime t = new HecTime();
		t.set(start);
		// calendar intervals end at the end of a month (0000 of the first day of the next)
		HecTime b = new HecTime();
		b.setYearMonthDay(t.getCalendar().get(java.util.Calendar.YEAR),
				t.getCalendar().get(java.util.Calendar.MONTH) + 1, 1, 0);
		if (interval == 525600) {
			b.setYearMonthDay(t.getCalendar().get(java.util.Calendar.YEAR), 1, 1, 0);
		}
		while (b.value() < start) {
			b.increment(1, interval);
		}
		return b.value();
	}

	/**
	 * Keeps in each time series of the list only the times that every one of them holds.
	 * @return the number of times shared by all the series
	 */
	public static int getCoincidentTimes(Vector dataList)
	{
		java.util.Set<Integer> common = null;
		for (Object o : dataList) {
			if (!(o instanceof TimeSeriesContainer)) {
				continue;
			}
			TimeSeriesContainer tsc = (TimeSeriesContainer)o;
			java.util.Set<Integer> times = new java.util.TreeSet<Integer>();
			for (int i = 0; i < tsc.numberValues; i++) {
				times.add(tsc.times[i]);
			}
			if (common == null) {
				common = times;
			}
			else {
				common.retainAll(times);
			}
		}
		if (common == null) {
			return 0;
		}
		for (Object o : dataList) {
			if (!(o instanceof TimeSeriesContainer)) {
				continue;
			}
			TimeSeriesContainer tsc = (TimeSeriesContainer)o;
			int n = 0;
			for (int i = 0; i < tsc.numberValues; i++) {
				if (common.contains(tsc.times[i])) {
					tsc.times[n] = tsc.times[i];
					tsc.values[n] = tsc.values[i];
					if (tsc.quality != null) {
						tsc.quality[n] = tsc.quality[i];
					}
					n++;
				}
			}
			tsc.times = java.util.Arrays.copyOf(tsc.times, n);
			tsc.values = java.util.Arrays.copyOf(tsc.values, n);
			if (tsc.quality != null) {
				tsc.quality = java.util.Arrays.copyOf(tsc.quality, n);
			}
			tsc.numberValues = n;
			tsc.setStartEnd();
		}
		return common.size();
	}

	// ---------------------------------------------------------------- writing

	/** Writes the values held (with the times held, or regular times from the start time). */
	public int write()
	{
		if (_recordData.times != null && _recordData.times.length >= _recordData.numberValues
				&& _recordData.numberValues > 0 && _recordData.times.length > 0) {
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			tsc.times = java.util.Arrays.copyOf(_recordData.times, _recordData.numberValues);
			tsc.values = java.util.Arrays.copyOf(_recordData.values, _recordData.numberValues);
			tsc.numberValues = _recordData.numberValues;
			return write(tsc);
		}
		return write(_recordData.values, _recordData.numberValues, _storeDoubles);
	}

	public int write(HecDoubleArray values, boolean storeDoubles)
	{
		return write(values.getDoubleArray(), values.numberElements(), storeDoubles);
	}

	/** Writes regular values, one an interval from the start time. @return 0 or -1 */
	public int write(double[] values, int count, boolean storeDoubles)
	{
		int interval = getInterval();
		if (interval <= 0 || !_startTime.isDefined()) {
			error("A regular write needs an interval and a start time: " + pathname());
			return -1;
		}
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.values = java.util.Arrays.copyOf(values, count);
		tsc.times = new int[count];
		HecTime t = new HecTime();
		t.set(firstRegularTime(minutes(_startTime), interval));
		for (int i = 0; i < count; i++) {
			tsc.times[i] = t.value();
			t.increment(1, interval);
		}
		tsc.numberValues = count;
		return write(tsc);
	}

	/**
	 * Writes a series under this pathname (or the container's full name when it has one). The
	 * stored values over the span of the new times are replaced. @return 0 or -1
	 */
	public int write(TimeSeriesContainer tsc)
	{
		String path = tsc.fullName != null && DSSPathname.isValidPathname(tsc.fullName) ? tsc.fullName : pathname();
		if (!DSSPathname.isValidPathname(path)) {
			error("Invalid pathname " + path);
			return -1;
		}
		setPathname(path);
		int interval = getIntervalFromEPart(ePart());
		if (interval < 0) {
			interval = tsc.interval > 0 ? tsc.interval : _interval;
		}
		int[] times = tsc.times;
		int n = tsc.numberValues > 0 ? tsc.numberValues : (tsc.values == null ? 0 : tsc.values.length);
		if (times == null || times.length < n) {
			if (interval <= 0 || tsc.startTime == HecTime.UNDEFINED_TIME) {
				error("No times to write for " + path);
				return -1;
			}
			times = new int[n];
			HecTime t = new HecTime();
			t.set(tsc.startTime);
			for (int i = 0; i < n; i++) {
				times[i] = t.value();
				t.increment(1, interval);
			}
		}
		DssFile f = file();
		if (f == null) {
			return -1;
		}
		TreeMap<Integer, double[]> merged = new TreeMap<Integer, double[]>();
		DssFile.Record old = f.get(path);
		String units = tsc.units != null && tsc.units.length() > 0 ? tsc.units : _units;
		String type = tsc.type != null && tsc.type.length() > 0 ? tsc.type : _type;
		if (n == 0 && old != null && old.data instanceof TimeSeriesContainer) {
			return 0;
		}
		// The stored series is in time order: what it keeps before and after the new times is its
		// head and its tail, copied as they stand (each buffered write of a long series went over
		// the whole series through the map).
		TimeSeriesContainer o = old != null && old.data instanceof TimeSeriesContainer && n > 0 ? (TimeSeriesContainer)old.data : null;
		int head = 0, tail = o == null ? 0 : o.numberValues;
		while (head < tail && o.times[head] < times[0]) {
			head++;
		}
		while (tail > head && o.times[tail - 1] > times[n - 1]) {
			tail--;
		}
		for (int i = 0; i < n; i++) {
			merged.put(times[i], new double[] { tsc.values[i], tsc.quality == null ? 0 : tsc.quality[i] });
		}
		int kept = o == null ? 0 : o.numberValues - tail;
		TimeSeriesContainer stored = new TimeSeriesContainer();
		stored.fullName = path;
		stored.units = units;
		stored.type = type;
		stored.interval = Math.max(interval, 0);
		stored.precision = tsc.precision >= 0 ? tsc.precision : _precision;
		stored.timeZoneID = tsc.timeZoneID;
		stored.timeZoneRawOffset = tsc.timeZoneRawOffset;
		stored.times = new int[head + merged.size() + kept];
		stored.values = new double[stored.times.length];
		boolean hasQuality = tsc.quality != null || (o != null && o.quality != null);
		if (hasQuality) {
			stored.quality = new int[stored.times.length];
		}
		int i = head;
		for (Map.Entry<Integer, double[]> e : merged.entrySet()) {
			stored.times[i] = e.getKey();
			stored.values[i] = e.getValue()[0];
			if (hasQuality) {
				stored.quality[i] = (int)e.getValue()[1];
			}
			i++;
		}
		if (o != null) {
			System.arraycopy(o.times, 0, stored.times, 0, head);
			System.arraycopy(o.values, 0, stored.values, 0, head);
			System.arraycopy(o.times, tail, stored.times, i, kept);
			System.arraycopy(o.values, tail, stored.values, i, kept);
			if (hasQuality && o.quality != null) {
				System.arraycopy(o.quality, 0, stored.quality, 0, head);
				System.arraycopy(o.quality, tail, stored.quality, i, kept);
			}
		}
		stored.numberValues = stored.times.length;
		stored.setStartEnd();
		_units = units;
		_type = type;
		try {
			f.put(path, interval > 0 ? DssFile.REGULAR_TIME_SERIES : DssFile.IRREGULAR_TIME_SERIES, stored);
			return 0;
		}
		catch (java.io.IOException e) {
			error(e.getMessage());
			return -1;
		}
	}
}
