package hec.heclib.dss;

import hec.heclib.util.Heclib;

/**
 * What every time-series accessor shares: the names of intervals used as pathname E parts.
 */
public class HecTimeSeriesBase extends HecDataManager
{
	public HecTimeSeriesBase()
	{
	}

	public HecTimeSeriesBase(String dssFileName)
	{
		super(dssFileName);
	}

	/** The E part of a regular interval in minutes ("1HOUR"), or "" when it is no standard interval. */
	public static String getEPartFromInterval(int intervalMinutes)
	{
		return Heclib.getEPartFromInterval(intervalMinutes, null);
	}

	/** The interval in minutes of an E part, 0 for irregular data, -1 for unknown text. */
	public static int getIntervalFromEPart(String ePart)
	{
		return Heclib.getIntervalFromEPart(ePart);
	}

	/**
	 * The E part that suits a series of times in minutes: the regular interval when every step is
	 * the same standard interval, otherwise the irregular block that suits the spacing.
	 */
	public static String getAppropriateEPart(int[] times)
	{
		if (times == null || times.length < 2) {
			return "IR-MONTH";
		}
		int step = times[1] - times[0];
		boolean regular = step > 0;
		for (int i = 2; i < times.length && regular; i++) {
			regular = times[i] - times[i - 1] == step;
		}
		if (regular && getEPartFromInterval(step).length() > 0) {
			return getEPartFromInterval(step);
		}
		int average = (times[times.length - 1] - times[0]) / (times.length - 1);
		if (average < 15) {
			return "IR-DAY";
		}
		if (average < 1440) {
			return "IR-MONTH";
		}
		if (average < 43200) {
			return "IR-YEAR";
		}
		return "IR-DECADE";
	}
}
