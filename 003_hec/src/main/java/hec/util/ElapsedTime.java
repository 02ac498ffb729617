package hec.util;

/**
 * Measures time between calls, for timing messages.
 */
public class ElapsedTime
{
	private static long _last = System.currentTimeMillis();
	private static final long START = _last;

	/**
	 * The seconds since the last call (and since the first use).
	 * @param reset start the next interval now
	 */
	public static String elapsedTimeDescription(boolean reset)
	{
		long now = System.currentTimeMillis();
		String text = "elapsed " + (now - _last) / 1000.0 + " s (total " + (now - START) / 1000.0 + " s)";
		if (reset) {
			_last = now;
		}
		return text;
	}
}
