package hms.model.data;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

/**
 * An element's time series in a run's DSS file: a DSS time-series record that also knows the kind
 * of data it holds. Its values (read from the file when none are held) are the value series the
 * hydrograph and volume summaries compute from.
 */
public class HmsTimeSeries extends HecTimeSeries implements ValueSeries
{
	private DssDataType dataType;
	private TimeSeriesTypeItem typeItem;
	private int unitSystem;
	private boolean dirty;

	public HmsTimeSeries()
	{
		super();
	}

	/** A series on the same DSS file, record and data kind as the other. */
	public HmsTimeSeries(HmsTimeSeries rhs)
	{
		super();
		dataType = rhs.dataType;
		typeItem = rhs.typeItem;
		unitSystem = rhs.unitSystem;
		setDSSFileName(rhs.DSSFileName());
		setPathname(rhs.pathname());
		setType(rhs.type());
		setUnits(rhs.units());
	}

	public DssDataType getDataType()
	{
		return dataType;
	}

	public void setDataType(DssDataType dataType)
	{
		this.dataType = dataType;
		if (dataType != null)
			setType(dataType.toString());
	}

	/** What the series holds (outflow, precipitation and so on). */
	public TimeSeriesTypeItem getType()
	{
		return typeItem;
	}

	public TimeSeriesTypeItem getTypeItem()
	{
		return typeItem;
	}

	public void setTypeItem(TimeSeriesTypeItem item)
	{
		typeItem = item;
	}

	public void setSeriesType(TimeSeriesTypeItem item)
	{
		typeItem = item;
	}

	public void setTimeSeriesType(TimeSeriesTypeItem item)
	{
		typeItem = item;
	}

	/** The DSS C part, which names the parameter. */
	public String getParameter()
	{
		return cPart();
	}

	public String getAPart()
	{
		return aPart();
	}

	public String getBPart()
	{
		return bPart();
	}

	public String getCPart()
	{
		return cPart();
	}

	public HecTime getStartTime()
	{
		return startTime();
	}

	public HecTime getEndTime()
	{
		return endTime();
	}

	public int getIntervalMinutes()
	{
		return getInterval();
	}

	/** 1 English, 2 metric. */
	public int getUnitSystem()
	{
		return unitSystem;
	}

	public void setUnitSystem(int system)
	{
		unitSystem = system;
	}

	/** The values held, read from the DSS file first when none are. */
	public double[] getValueArray()
	{
		doubleArrayContainer values = new doubleArrayContainer();
		getData(values);
		return values.array == null ? new double[0] : values.array;
	}

	public int getCount()
	{
		return getValueArray().length;
	}

	public int getValidCount()
	{
		return getCount();
	}

	public double getValue(int i)
	{
		return getValueArray()[i];
	}

	/** Number of values held since the last read or set. */
	public int numberValues()
	{
		return _recordData.numberValues;
	}

	/** The number of regular values in the time window set, else the number of values held. */
	public int getNumberOfValues()
	{
		int interval = getInterval();
		if (interval > 0 && startTime().isDefined() && endTime().isDefined())
			return startTime().computeNumberIntervals(endTime(), interval) + 1;
		return _recordData.numberValues;
	}

	/** True when values were set that are not written yet. */
	public boolean dirty()
	{
		return dirty;
	}

	public void setDirty(boolean value)
	{
		dirty = value;
	}

	@Override
	public int setData(double[] values)
	{
		dirty = true;
		return super.setData(values);
	}

	@Override
	public int write()
	{
		int status = super.write();
		if (status == 0)
			dirty = false;
		return status;
	}

	/**
	 * Puts the value held at the time (or, for a time between values, the one before it) into
	 * value; leaves value undefined when the time is outside the values held.
	 * @return 0 when found, -1 otherwise
	 */
	public int getValueAt(HecTime time, HecDouble value)
	{
		value.setUndefined();
		int t = time.value();
		int[] times = _recordData.times;
		int found = -1;
		for (int i = 0; i < _recordData.numberValues && i < times.length; i++)
		{
			if (times[i] <= t)
				found = i;
			else
				break;
		}
		if (found < 0 || (found == Math.min(_recordData.numberValues, times.length) - 1 && times[found] < t))
			return -1;
		value.set(_recordData.values[found]);
		return 0;
	}
}
