package hec2.plugin.timewindow.calc;

import hec.hecmath.DSS;
import hec.hecmath.DSSFile;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;
import hec.io.TimeSeriesContainer;
import hec.model.RunTimeWindow;

import hec2.wat.model.DataLocation;
import hec2.wat.model.DssDataLocation;

/**
 * A calculation over a run time window of a series given directly or read from the DSS record of
 * a data location (the location's own DSS file, or its alternative's).
 */
public abstract class AbstractLocationCalc<R> implements TimeSeriesCalculation<R, RunTimeWindow>, DataLocationCalculation
{
	private DataLocation _location;
	private TimeSeriesContainer _tsc;

	public DataLocation getLocation()
	{
		return _location;
	}

	/** Sets the location; its series is read again when next needed. */
	public void setLocation(DataLocation location)
	{
		_location = location;
		_tsc = null;
	}

	public void setTimeSeriesContainer(TimeSeriesContainer tsc)
	{
		_tsc = tsc;
	}

	public TimeSeriesContainer getTimeSeriesContainer()
	{
		if (_tsc == null && _location != null && _location.getDssPath() != null) {
			String file = null;
			if (_location instanceof DssDataLocation) {
				file = ((DssDataLocation) _location).get_dssFile();
			}
			else if (_location.getModelAlternative() != null) {
				file = _location.getModelAlternative().getComputeOptions().getDssFilename();
			}
			if (file != null) {
				try {
					DSSFile dss = DSS.open(file);
					try {
						_tsc = (TimeSeriesContainer) dss.read(_location.getDssPath()).getData();
					}
					finally {
						dss.done();
					}
				}
				catch (HecMathException | ClassCastException e) {
					System.out.println("getTimeSeriesContainer: cannot read " + _location.getDssPath() + ": " + e);
				}
			}
		}
		return _tsc;
	}

	/** @return indexes of the first and last values inside the window, or null when none are */
	protected static int[] windowRange(TimeSeriesContainer tsc, RunTimeWindow rtw)
	{
		if (tsc == null || tsc.times == null) {
			return null;
		}
		int start = rtw.getStartTime().value();
		int end = rtw.getEndTime().value();
		int first = -1;
		int last = -1;
		for (int i = 0; i < tsc.numberValues; i++) {
			if (tsc.times[i] >= start && tsc.times[i] <= end) {
				if (first < 0) {
					first = i;
				}
				last = i;
			}
		}
		return first < 0 ? null : new int[] { first, last };
	}

	/** @return a series holding only the values of math that lie inside the window */
	public static TimeSeriesMath trimTimeSeries(TimeSeriesMath math, RunTimeWindow rtw) throws HecMathException
	{
		TimeSeriesContainer tsc = (TimeSeriesContainer) math.getData();
		int[] range = windowRange(tsc, rtw);
		int n = range == null ? 0 : range[1] - range[0] + 1;
		TimeSeriesContainer out = (TimeSeriesContainer) tsc.clone();
		double[] values = new double[n];
		int[] times = new int[n];
		if (n > 0) {
			System.arraycopy(tsc.values, range[0], values, 0, n);
			System.arraycopy(tsc.times, range[0], times, 0, n);
		}
		out.set(values, times);
		return new TimeSeriesMath(out);
	}

	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
