package hec.data.tx;

import hec.data.Units;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A time-series data set: the template it was built from and its values in time order, each
 * with its quality and an optional note.
 */
public class DataSetTx extends DataSetTxTemplate
{
	private final TreeMap<Long, Entry> _values = new TreeMap<Long, Entry>();
	private boolean _hasQuality;

	private static class Entry implements java.io.Serializable
	{
		double value;
		int quality;
		String note;

		Entry(double value, int quality, String note)
		{
			this.value = value;
			this.quality = quality;
			this.note = note;
		}
	}

	public DataSetTx(DescriptionTx descriptionTx, Units units)
	{
		super(descriptionTx, units);
	}

	/**
	 * Adds a value at a time. A value already held at that time is kept unless replace is set or
	 * it is missing; a missing or rejected new value is dropped unless such values are preserved.
	 */
	public void combine(long time, double value, String note, int quality, boolean replace)
	{
		boolean missing = (quality & (QualityTx.MISSING | QualityTx.REJECTED)) != 0;
		if (missing && !_preserveRejectedAndMissingValues) {
			return;
		}
		Entry present = _values.get(time);
		if (present != null && !replace && (present.quality & QualityTx.MISSING) == 0) {
			return;
		}
		_values.put(time, new Entry(value, quality, note));
		if (quality != 0) {
			_hasQuality = true;
		}
	}

	/** Gives the values quality flags, empty (0) where a value has none. */
	public void addEmptyQualityTx()
	{
		_hasQuality = true;
	}

	public int size()
	{
		return _values.size();
	}

	public long[] getTimes()
	{
		long[] times = new long[_values.size()];
		int i = 0;
		for (Long t : _values.keySet()) {
			times[i++] = t;
		}
		return times;
	}

	public double[] getValues()
	{
		double[] values = new double[_values.size()];
		int i = 0;
		for (Entry e : _values.values()) {
			values[i++] = e.value;
		}
		return values;
	}

	/** The values' quality flags, or null when the data set carries none. */
	public int[] getQualities()
	{
		if (!_hasQuality) {
			return null;
		}
		int[] qualities = new int[_values.size()];
		int i = 0;
		for (Entry e : _values.values()) {
			qualities[i++] = e.quality;
		}
		return qualities;
	}

	/** The time of the first value, or the template's start when there is none. */
	public long getStartTime()
	{
		return _values.isEmpty() ? super.getStartTime() : _values.firstKey();
	}

	/** The time of the last value, or the template's end when there is none. */
	public long getEndTime()
	{
		return _values.isEmpty() ? super.getEndTime() : _values.lastKey();
	}

	/**
	 * The data set the template describes, made from this one: the same parameter (an elevation
	 * may become a stage), the values converted to the template's units, those inside the
	 * template's time window and, for a regular interval, at the top of the interval.
	 * @throws DataSetTxException when the parameters differ or the units do not convert
	 */
	public DataSetTx derive(DataSetTxTemplate template) throws DataSetTxException
	{
		String from = getDescriptionTx().getParameter().getBaseParameter();
		String to = template.getDescriptionTx().getParameter().getBaseParameter();
		if (!from.equalsIgnoreCase(to) && !(from.equalsIgnoreCase("elev") && to.equalsIgnoreCase("stage"))) {
			throw new DataSetTxException("Cannot derive " + to + " from " + from);
		}
		String fromUnits = getUnits().toString();
		String toUnits = template.getUnits().toString();
		if (!Units.canConvertBetweenUnits(fromUnits, toUnits)) {
			throw new DataSetTxException("Cannot convert " + fromUnits + " to " + toUnits);
		}
		DataSetTx derived = new DataSetTx(template.getDescriptionTx(), new Units(toUnits));
		derived.setPreserveRejectedAndMissingValues(_preserveRejectedAndMissingValues);
		long start = template.getStartTime();
		long end = template.getEndTime();
		long step = template.getDescriptionTx().getInterval().getInterval() * 60000L;
		for (Iterator<Map.Entry<Long, Entry>> it = _values.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Long, Entry> me = it.next();
			long t = me.getKey();
			if ((start != Long.MIN_VALUE && t < start) || (end != Long.MIN_VALUE && t > end)) {
				continue;
			}
			if (step > 0 && t % step != 0) {
				continue;
			}
			Entry e = me.getValue();
			double v = (e.quality & QualityTx.MISSING) != 0 ? e.value : Units.convertUnits(e.value, fromUnits, toUnits);
			derived._values.put(t, new Entry(v, e.quality, e.note));
		}
		derived._hasQuality = _hasQuality;
		return derived;
	}
}
