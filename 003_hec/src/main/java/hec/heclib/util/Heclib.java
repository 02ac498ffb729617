package hec.heclib.util;

/**
 * Shared constants and small helpers of the data library: the missing-value flag, interval
 * names used as pathname E parts, and the library's message settings.
 */
public class Heclib
{
	/** The value that marks missing data. */
	public static final double UNDEFINED_DOUBLE = -3.4028234663852886E38;
	public static final float UNDEFINED_FLOAT = -3.4028235E38f;
	public static final int UNDEFINED_INT = Integer.MIN_VALUE;

	/** Regular intervals in minutes and their E part names, shortest first. */
	static final int[] INTERVALS = { 1, 2, 3, 4, 5, 6, 10, 12, 15, 20, 30, 60, 120, 180, 240, 360, 480,
		720, 1440, 10080, 14400, 21600, 43200, 525600 };
	static final String[] INTERVAL_NAMES = { "1MIN", "2MIN", "3MIN", "4MIN", "5MIN", "6MIN", "10MIN",
		"12MIN", "15MIN", "20MIN", "30MIN", "1HOUR", "2HOUR", "3HOUR", "4HOUR", "6HOUR", "8HOUR", "12HOUR",
		"1DAY", "1WEEK", "TRI-MONTH", "SEMI-MONTH", "1MON", "1YEAR" };
	/** Irregular block names and their block lengths in minutes. */
	static final String[] IRREGULAR_NAMES = { "IR-DAY", "IR-MONTH", "IR-YEAR", "IR-DECADE", "IR-CENTURY" };
	static final int[] IRREGULAR_BLOCKS = { 1440, 43200, 525600, 5256000, 52560000 };

	private static int _messageLevel = 4;
	private static String _lastStatus = "";

	public static boolean isDefined(double value)
	{
		return value > UNDEFINED_DOUBLE * 0.999 && !Double.isNaN(value);
	}

	/**
	 * The E part for an interval in minutes. multiplier[0] is set to the interval's minutes
	 * when it is a standard interval, otherwise to 0 and "" is returned.
	 */
	public static String getEPartFromInterval(int intervalMinutes, int[] multiplier)
	{
		for (int i = 0; i < INTERVALS.length; i++) {
			if (INTERVALS[i] == intervalMinutes) {
				if (multiplier != null && multiplier.length > 0) {
					multiplier[0] = intervalMinutes;
				}
				return INTERVAL_NAMES[i];
			}
		}
		if (multiplier != null && multiplier.length > 0) {
			multiplier[0] = 0;
		}
		return "";
	}

	/**
	 * The interval in minutes of an E part (0 for irregular parts, -1 for unknown text).
	 * A leading "~" (pseudo-regular) is read as the interval it names.
	 */
	public static int getIntervalFromEPart(String ePart)
	{
		if (ePart == null) {
			return -1;
		}
		String e = ePart.trim().toUpperCase();
		if (e.startsWith("~")) {
			e = e.substring(1);
		}
		for (int i = 0; i < INTERVAL_NAMES.length; i++) {
			if (INTERVAL_NAMES[i].equals(e)) {
				return INTERVALS[i];
			}
		}
		for (int i = 0; i < IRREGULAR_NAMES.length; i++) {
			if (IRREGULAR_NAMES[i].equals(e)) {
				return 0;
			}
		}
		// other spellings, such as "15MINUTE", "1HOUR", "1MONTH", "1DAYS"
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)\\s*(MIN|HOUR|DAY|WEEK|MON|YEAR)[A-Z]*").matcher(e);
		if (m.matches()) {
			int n = Integer.parseInt(m.group(1));
			String unit = m.group(2);
			int base = unit.equals("MIN") ? 1 : unit.equals("HOUR") ? 60 : unit.equals("DAY") ? 1440
					: unit.equals("WEEK") ? 10080 : unit.equals("MON") ? 43200 : 525600;
			return n * base;
		}
		return -1;
	}

	/**
	 * Reads an interval name. seconds[0] gets its length in seconds, blocks[0] the block length in
	 * minutes used to store it, and type[0] 1 for regular or 2 for irregular data.
	 * @return 0, or -1 for an unknown name
	 */
	public static int zgintl(int[] seconds, String interval, int[] blocks, int[] type)
	{
		String e = interval == null ? "" : interval.trim().toUpperCase();
		for (int i = 0; i < IRREGULAR_NAMES.length; i++) {
			if (IRREGULAR_NAMES[i].equals(e)) {
				seconds[0] = 0;
				blocks[0] = IRREGULAR_BLOCKS[i];
				type[0] = 2;
				return 0;
			}
		}
		int minutes = getIntervalFromEPart(e);
		if (minutes <= 0) {
			return -1;
		}
		seconds[0] = minutes * 60;
		blocks[0] = minutes < 60 ? 1440 : minutes < 1440 ? 43200 : minutes < 43200 ? 525600 : 5256000;
		type[0] = 1;
		return 0;
	}

	/**
	 * The pseudo-regular name of an irregular pathname: its E part becomes "~" and the interval.
	 * @return the new pathname, or "" when the pathname or interval cannot be read
	 */
	public static String zpseudorts(String pathname, int[] intervalSeconds, int mode)
	{
		hec.heclib.dss.DSSPathname path = new hec.heclib.dss.DSSPathname();
		if (path.setPathname(pathname) != 0) {
			return "";
		}
		String e = getEPartFromInterval(intervalSeconds[0] / 60, null);
		if (e.length() == 0) {
			return "";
		}
		path.setEPart("~" + e);
		return path.pathname();
	}

	/** Sets a library option; "MLEVEL" sets the message level. */
	public static void zset(String parameter, String value, int number)
	{
		if (parameter != null && parameter.trim().toUpperCase().startsWith("MLEV")) {
			_messageLevel = number;
		}
		else if (parameter != null && parameter.trim().equalsIgnoreCase("clear")) {
			_lastStatus = "";
		}
	}

	/** Asks for a library setting: "MLEVEL" gives the message level, "CURR" the last status text. */
	public static void zquery(String parameter, stringContainer value, int[] number)
	{
		String p = parameter == null ? "" : parameter.trim().toUpperCase();
		if (p.startsWith("MLEV")) {
			number[0] = _messageLevel;
			value.string = "";
		}
		else {
			value.string = _lastStatus;
		}
	}

	public static int getMessageLevel()
	{
		return _messageLevel;
	}

	static void setStatus(String status)
	{
		_lastStatus = status;
	}

	/** The date of a day number (days since 31 December 1899) in a HecTime date style. */
	public static String juldat(int julian, int style)
	{
		HecTime t = new HecTime();
		t.setJulian(julian, 0, 0);
		t.showTimeAsBeginningOfDay(true);
		return t.date(style);
	}
}
