package hec2.plugin.timewindow.calc;

import hec.data.ParamDouble;
import hec.heclib.util.HecTime;
import hec.hecmath.HecMath;
import hec.io.TimeSeriesContainer;
import hec.model.RunTimeWindow;

import hec2.wat.model.DataLocation;

/**
 * Searches a run time window, forward from its start or backward from its end, for the first
 * value at or above the threshold (when looking for values above) or below it (otherwise), and
 * gives that value's time; null when no value qualifies.
 */
public class ThresholdCrossingFinder extends AbstractLocationCalc<HecTime>
{
	private ParamDouble _threshold;
	private final boolean _searchForward;
	private final boolean _findAbove;

	/**
	 * @param searchForward true to search from the window's start, false from its end
	 * @param findAbove true to find a value at or above the threshold, false one below it
	 */
	public ThresholdCrossingFinder(DataLocation location, ParamDouble threshold, boolean searchForward, boolean findAbove)
	{
		setLocation(location);
		_threshold = threshold;
		_searchForward = searchForward;
		_findAbove = findAbove;
	}

	public ParamDouble getThreshold()
	{
		return _threshold;
	}

	public void setThreshold(ParamDouble threshold)
	{
		_threshold = threshold;
	}

	public HecTime calculate(RunTimeWindow rtw)
	{
		TimeSeriesContainer tsc = getTimeSeriesContainer();
		int[] range = windowRange(tsc, rtw);
		if (range == null || _threshold == null) {
			return null;
		}
		double limit = _threshold.getValue();
		int step = _searchForward ? 1 : -1;
		for (int i = _searchForward ? range[0] : range[1]; i >= range[0] && i <= range[1]; i += step) {
			double v = tsc.values[i];
			if (!HecMath.isMissing(v) && (_findAbove ? v >= limit : v < limit)) {
				HecTime t = new HecTime();
				t.set(tsc.times[i]);
				return t;
			}
		}
		return null;
	}
}
