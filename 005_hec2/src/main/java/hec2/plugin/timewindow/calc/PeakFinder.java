package hec2.plugin.timewindow.calc;

import hec.heclib.util.HecTime;
import hec.hecmath.HecMath;
import hec.io.TimeSeriesContainer;
import hec.model.RunTimeWindow;

/**
 * Finds the time of the largest value inside a run time window (the first one, when it occurs
 * more than once); null when the window holds no value.
 */
public class PeakFinder extends AbstractLocationCalc<HecTime>
{
	public HecTime calculate(RunTimeWindow rtw)
	{
		TimeSeriesContainer tsc = getTimeSeriesContainer();
		int[] range = windowRange(tsc, rtw);
		if (range == null) {
			return null;
		}
		int peak = -1;
		for (int i = range[0]; i <= range[1]; i++) {
			if (!HecMath.isMissing(tsc.values[i]) && (peak < 0 || tsc.values[i] > tsc.values[peak])) {
				peak = i;
			}
		}
		if (peak < 0) {
			return null;
		}
		HecTime t = new HecTime();
		t.set(tsc.times[peak]);
		return t;
	}
}
