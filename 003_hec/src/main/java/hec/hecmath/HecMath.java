package hec.hecmath;

import hec.heclib.util.Heclib;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

/**
 * Math on one data set (a time series or paired data) held in a container. Operations return a
 * new object and leave this one as it is.
 */
public abstract class HecMath
{
	protected DataContainer _dc;

	/** The math object for a container: TimeSeriesMath or PairedDataMath. */
	public static HecMath createInstance(DataContainer dc) throws HecMathException
	{
		HecMath math;
		if (dc instanceof TimeSeriesContainer) {
			math = new TimeSeriesMath();
		}
		else if (dc instanceof PairedDataContainer) {
			math = new PairedDataMath();
		}
		else {
			throw new HecMathException("No math for data of type " + (dc == null ? "null" : dc.getClass().getName()));
		}
		math.setData(dc);
		return math;
	}

	public static boolean isMissing(double value)
	{
		return !Heclib.isDefined(value);
	}

	/** Holds a copy of the data. */
	public void setData(DataContainer dc) throws HecMathException
	{
		if (dc == null) {
			throw new HecMathException("No data");
		}
		_dc = (DataContainer)dc.clone();
	}

	/** A copy of the data held. */
	public DataContainer getData() throws HecMathException
	{
		return _dc == null ? null : (DataContainer)_dc.clone();
	}

	/** Copies the data held into a container of the same kind. */
	public void getData(DataContainer dc) throws HecMathException
	{
		if (_dc == null || dc == null || !dc.getClass().isInstance(_dc)) {
			throw new HecMathException("Data container must be a " + (_dc == null ? "container" : _dc.getClass().getName()));
		}
		copyFields(_dc, dc);
	}

	/** Copies every field of one container into another of the same or a wider class. */
	static void copyFields(DataContainer from, DataContainer to)
	{
		DataContainer copy = (DataContainer)from.clone();
		for (Class c = to.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			if (!c.isInstance(copy)) {
				continue;
			}
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				try {
					f.setAccessible(true);
					f.set(to, f.get(copy));
				}
				catch (IllegalAccessException e) {
					// a field that cannot be set is left as it was
				}
			}
		}
	}

	/** A new object holding a copy of this one's data. */
	public HecMath copy() throws HecMathException
	{
		return createInstance(_dc);
	}

	/** The differences of each value from the one before (see TimeSeriesMath). */
	public HecMath successiveDifferences() throws HecMathException
	{
		throw new HecMathException("Successive differences need a time series");
	}

	public String getPath()
	{
		return _dc == null ? "" : _dc.fullName;
	}

	public void setPathname(String pathname)
	{
		if (_dc != null) {
			_dc.fullName = pathname;
			_dc.setNamesFromFullName();
		}
	}

	/** A copy moved in time by an amount such as "92Days", "-1Hour" or "6MIN". */
	public HecMath shiftInTime(String amount) throws HecMathException
	{
		throw new HecMathException("Shifting in time needs a time series");
	}

	/** A copy stored as irregular data in a block size such as "IR-YEAR" (see TimeSeriesMath). */
	public HecMath convertToIrregular(String blockSize) throws HecMathException
	{
		throw new HecMathException("Converting to irregular needs a time series");
	}

	/** Averages over a window centred on each value (see TimeSeriesMath). */
	public HecMath centeredMovingAverage(int number, boolean onlyValid, boolean reduced) throws HecMathException
	{
		throw new HecMathException("Smoothing needs a time series");
	}

	/** Centred averages that leave out each window's largest and smallest value (see TimeSeriesMath). */
	public HecMath olympicSmoothing(int number, boolean onlyValid, boolean reduced) throws HecMathException
	{
		throw new HecMathException("Smoothing needs a time series");
	}

	/** Averages over each value and the ones before it (see TimeSeriesMath). */
	public HecMath forwardMovingAverage(int number) throws HecMathException
	{
		throw new HecMathException("Smoothing needs a time series");
	}

	public String toString()
	{
		return _dc == null ? "" : _dc.fullName;
	}
}
