package hec.data;

/**
 * The durations a time-series value may stand for ("0" for instantaneous values).
 */
public class Duration
{
	private static final String[] AVAILABLE = { "0", "1Minute", "5Minutes", "15Minutes", "30Minutes",
		"1Hour", "2Hours", "3Hours", "6Hours", "12Hours", "1Day", "1Week", "1Month", "1Year" };

	public static String[] getAvailableDurations()
	{
		return AVAILABLE.clone();
	}
}
