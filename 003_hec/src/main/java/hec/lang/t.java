package hec.lang;

/**
 * Time-step text: a count of minutes (unit 1), hours (unit 2) or days (unit 3) as "15 Minutes",
 * "1 Hour", "2 Days", and back to minutes.
 */
public class t
{
	private static final String[] SINGULAR = { "Minute", "Hour", "Day" };
	private static final int[] MINUTES = { 1, 60, 1440 };

	/** @param unit 1 minutes, 2 hours, 3 days */
	public static String getTimeStepString(int count, int unit)
	{
		int u = Math.max(1, Math.min(3, unit)) - 1;
		return count + " " + SINGULAR[u] + (count == 1 ? "" : "s");
	}

	/** The minutes of a time-step text; -1 when it cannot be read. */
	public static int getTimeStepMinutes(String text)
	{
		if (text == null) {
			return -1;
		}
		String[] parts = text.trim().split("\\s+");
		if (parts.length != 2) {
			return -1;
		}
		try {
			int count = Integer.parseInt(parts[0]);
			for (int i = 0; i < SINGULAR.length; i++) {
				if (parts[1].toLowerCase().startsWith(SINGULAR[i].toLowerCase())) {
					return count * MINUTES[i];
				}
			}
		}
		catch (NumberFormatException e) {
			return -1;
		}
		return -1;
	}
}
