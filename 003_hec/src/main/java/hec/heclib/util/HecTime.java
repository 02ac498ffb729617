package hec.heclib.util;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A date and time, held as seconds from the base date 31 December 1899, 0000.
 * Day numbers (julian) count from that base date, so 1 January 1900 is day 1.
 * value() gives the time in the unit of the granularity: minutes (the default) or seconds.
 * The end of a day is shown as 2400 of that day unless showTimeAsBeginningOfDay(true)
 * asks for 0000 of the next day.
 */
public class HecTime implements Serializable, Comparable, Cloneable
{
	public static final int UNDEFINED_TIME = Integer.MIN_VALUE;
	public static final int SECOND_GRANULARITY = 0;
	public static final int MINUTE_GRANULARITY = 1;
	public static final int HOUR_GRANULARITY = 2;
	public static final int DAY_GRANULARITY = 3;

	public static final int MINUTE_INCREMENT = 1;
	public static final int HOUR_INCREMENT = 60;
	public static final int DAY_INCREMENT = 1440;
	public static final int WEEK_INCREMENT = 10080;
	public static final int MONTH_INCREMENT = 43200;
	public static final int YEAR_INCREMENT = 525600;

	private static final long BASE_EPOCH_DAY = LocalDate.of(1899, 12, 31).toEpochDay();
	private static final String[] MONTHS = { "January", "February", "March", "April", "May", "June",
		"July", "August", "September", "October", "November", "December" };

	private long _seconds;
	private boolean _defined;
	private int _granularity = MINUTE_GRANULARITY;
	private boolean _beginningOfDay;
	private int _increment;

	public HecTime()
	{
	}

	/** An undefined time whose value() is given in the unit of this granularity. */
	public HecTime(int granularity)
	{
		_granularity = granularity;
	}

	/** A time from a value in the unit of the granularity given (minutes for MINUTE_GRANULARITY). */
	public HecTime(int value, int granularity)
	{
		_granularity = granularity;
		set(value);
	}

	public HecTime(HecTime time)
	{
		set(time);
	}

	public HecTime(String dateTime)
	{
		set(dateTime);
	}

	public HecTime(String date, String time)
	{
		set(date, time);
	}

	/** A time from separate date and time texts, with a granularity for value(). */
	public HecTime(String date, String time, int granularity)
	{
		_granularity = granularity;
		set(date, time);
	}

	public HecTime(Date date)
	{
		set(date);
	}

	/** The time of a date in a zone the given number of minutes ahead of UTC. */
	public HecTime(Date date, int offsetMinutes)
	{
		set(date);
		if (_defined) {
			_seconds += offsetMinutes * 60L;
		}
	}

	public HecTime(Calendar calendar)
	{
		set(calendar);
	}

	// ---------------------------------------------------------------- setting

	public void set(HecTime time)
	{
		if (time == null) {
			setUndefined();
			return;
		}
		_seconds = time._seconds;
		_defined = time._defined;
		_granularity = time._granularity;
		_beginningOfDay = time._beginningOfDay;
		_increment = time._increment;
	}

	/** Sets the time from a value in the unit of this object's granularity. */
	public void set(int value)
	{
		if (value == UNDEFINED_TIME) {
			setUndefined();
			return;
		}
		_seconds = (long)value * unitSeconds();
		_defined = true;
	}

	public void set(long value)
	{
		if (value == UNDEFINED_TIME) {
			setUndefined();
			return;
		}
		_seconds = value * unitSeconds();
		_defined = true;
	}

	public void set(Date date)
	{
		if (date == null) {
			setUndefined();
			return;
		}
		setTimeInMillis(date.getTime());
	}

	/** Sets the time of a date in a zone the given number of minutes ahead of UTC. */
	public void set(Date date, int offsetMinutes)
	{
		set(date);
		if (_defined) {
			_seconds += offsetMinutes * 60L;
		}
	}

	public void set(Calendar calendar)
	{
		if (calendar == null) {
			setUndefined();
			return;
		}
		setYearMonthDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH), 0);
		_seconds += calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60
				+ calendar.get(Calendar.SECOND);
	}

	/**
	 * Sets the date and time from text such as "02Jan1985 1200", "02JAN1985, 12:00",
	 * "2 January 1985 12:00:30", "1985-01-02T12:00:00", "01/02/1985 1200" or a date alone.
	 * @return 0 when the text was read, -1 (and an undefined time) when it was not
	 */
	public int set(String dateTime)
	{
		if (dateTime == null) {
			setUndefined();
			return -1;
		}
		String s = dateTime.trim().replaceAll("(\\d)T(\\d)", "$1 $2").replace(',', ' ').replace(';', ' ');
		if (s.endsWith("Z")) {
			s = s.substring(0, s.length() - 1);
		}
		s = s.replaceAll("\\s+", " ").trim();
		// the grid pathname form "01JAN2000:1200"
		s = s.replaceAll("^(\\d{1,2}[A-Za-z]{3}\\d{2,4}):(\\d{3,4})$", "$1 $2");
		if (s.length() == 0) {
			setUndefined();
			return -1;
		}
		// find where the time begins: the last token holding ':' or a 4 digit clock after a date
		String[] tokens = s.split(" ");
		int timeIndex = tokens.length;
		String last = tokens[tokens.length - 1];
		if (tokens.length > 1 && (last.indexOf(':') > 0 || last.matches("\\d{3,4}") && !looksLikeYear(tokens, last))) {
			timeIndex = tokens.length - 1;
		}
		StringBuilder date = new StringBuilder();
		for (int i = 0; i < timeIndex; i++) {
			date.append(tokens[i]).append(' ');
		}
		return set(date.toString().trim(), timeIndex < tokens.length ? tokens[timeIndex] : "");
	}

	private static boolean looksLikeYear(String[] tokens, String last)
	{
		// "2 Jan 1985": the last number is the year when no other token holds four digits or a year
		if (last.length() != 4) {
			return false;
		}
		for (int i = 0; i < tokens.length - 1; i++) {
			if (tokens[i].matches(".*\\d{4}.*") || tokens[i].matches("\\d{1,2}[A-Za-z]{3}\\d{2}")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Sets the date and time from separate date and time texts.
	 * @return 0 when both were read, -1 otherwise
	 */
	public int set(String date, String time)
	{
		int[] ymd = parseDate(date);
		if (ymd == null) {
			setUndefined();
			return -1;
		}
		int secs = 0;
		if (time != null && time.trim().length() > 0) {
			secs = parseTime(time.trim());
			if (secs < 0) {
				setUndefined();
				return -1;
			}
		}
		setYearMonthDay(ymd[0], ymd[1], ymd[2], 0);
		_seconds += secs;
		return 0;
	}

	/** Sets the date, keeping the time of day. @return 0 or -1 */
	public int setDate(String date)
	{
		int secs = _defined ? secondsOfDay() : 0;
		int[] ymd = parseDate(date);
		if (ymd == null) {
			return -1;
		}
		setYearMonthDay(ymd[0], ymd[1], ymd[2], 0);
		_seconds += secs;
		return 0;
	}

	/** Sets the time of day, keeping the date. @return 0 or -1 */
	public int setTime(String time)
	{
		int secs = parseTime(time == null ? "" : time.trim());
		if (secs < 0) {
			return -1;
		}
		long day = _defined ? Math.floorDiv(_seconds, 86400L) : 0;
		_seconds = day * 86400L + secs;
		_defined = true;
		return 0;
	}

	public void setYearMonthDay(int year, int month, int day, int minutesSinceMidnight)
	{
		if (year < 100) {
			year += year < 50 ? 2000 : 1900;
		}
		long epochDay = LocalDate.of(year, 1, 1).plusMonths(month - 1).plusDays(day - 1).toEpochDay();
		_seconds = (epochDay - BASE_EPOCH_DAY) * 86400L + minutesSinceMidnight * 60L;
		_defined = true;
	}

	public void setJulian(int julian)
	{
		setJulian(julian, 0, 0);
	}

	public void setJulian(int julian, int minutesSinceMidnight)
	{
		setJulian(julian, minutesSinceMidnight, 0);
	}

	public void setJulian(int julian, int minutesSinceMidnight, int seconds)
	{
		_seconds = julian * 86400L + minutesSinceMidnight * 60L + seconds;
		_defined = true;
	}

	public void setCurrent()
	{
		setTimeInMillis(System.currentTimeMillis(), TimeZone.getDefault());
	}

	public void setUndefined()
	{
		_defined = false;
		_seconds = 0;
	}

	/** Sets the time from Java milliseconds (UTC clock). */
	public void setTimeInMillis(long millis)
	{
		setTimeInMillis(millis, TimeZone.getTimeZone("UTC"));
	}

	public void setTimeInMillis(long millis, TimeZone zone)
	{
		long local = millis + zone.getOffset(millis);
		_seconds = Math.floorDiv(local, 1000L) - BASE_EPOCH_DAY * 86400L;
		_defined = true;
	}

	/** This time as Java milliseconds, the time being read as UTC. */
	public long getTimeInMillis()
	{
		return (_seconds + BASE_EPOCH_DAY * 86400L) * 1000L;
	}

	/** Java milliseconds of this time read as a clock that is offsetMinutes ahead of UTC. */
	public long getTimeInMillis(int offsetMinutes)
	{
		return getTimeInMillis() - offsetMinutes * 60000L;
	}

	public Date getJavaDate(int offsetMinutes)
	{
		return new Date(getTimeInMillis() - offsetMinutes * 60000L);
	}

	public void setTimeGranularity(int granularity)
	{
		_granularity = granularity;
	}

	public int getTimeGranularity()
	{
		return _granularity;
	}

	public void showTimeAsBeginningOfDay(boolean beginning)
	{
		_beginningOfDay = beginning;
	}

	public boolean isDefined()
	{
		return _defined;
	}

	// ---------------------------------------------------------------- reading

	private int unitSeconds()
	{
		switch (_granularity) {
			case SECOND_GRANULARITY: return 1;
			case HOUR_GRANULARITY: return 3600;
			case DAY_GRANULARITY: return 86400;
			default: return 60;
		}
	}

	/** The time in the unit of the granularity (minutes unless set otherwise). */
	public int value()
	{
		if (!_defined) {
			return UNDEFINED_TIME;
		}
		return (int)Math.floorDiv(_seconds, (long)unitSeconds());
	}

	public long seconds()
	{
		return _seconds;
	}

	public int julian()
	{
		return _defined ? (int)Math.floorDiv(_seconds, 86400L) : UNDEFINED_TIME;
	}

	private int secondsOfDay()
	{
		return (int)Math.floorMod(_seconds, 86400L);
	}

	/** Minutes into the day shown: 1440 at midnight, unless the beginning of day is shown. */
	public int minutesSinceMidnight()
	{
		return secondsSinceMidnight() / 60;
	}

	public int secondsSinceMidnight()
	{
		int secs = secondsOfDay();
		return (secs == 0 && !_beginningOfDay) ? 86400 : secs;
	}

	/** The day shown: the previous day at midnight unless beginning of day is asked for. */
	private LocalDate shownDate()
	{
		long day = Math.floorDiv(_seconds, 86400L);
		if (!_beginningOfDay && secondsOfDay() == 0) {
			day--;
		}
		return LocalDate.ofEpochDay(day + BASE_EPOCH_DAY);
	}

	private LocalDate calendarDate()
	{
		return LocalDate.ofEpochDay(Math.floorDiv(_seconds, 86400L) + BASE_EPOCH_DAY);
	}

	public int year()
	{
		return _defined ? shownDate().getYear() : UNDEFINED_TIME;
	}

	public int month()
	{
		return _defined ? shownDate().getMonthValue() : UNDEFINED_TIME;
	}

	public int day()
	{
		return _defined ? shownDate().getDayOfMonth() : UNDEFINED_TIME;
	}

	public int hour()
	{
		if (!_defined) {
			return UNDEFINED_TIME;
		}
		int h = secondsOfDay() / 3600;
		return (h == 0 && secondsOfDay() == 0 && !_beginningOfDay) ? 24 : h;
	}

	public int minute()
	{
		return _defined ? (secondsOfDay() / 60) % 60 : UNDEFINED_TIME;
	}

	public int second()
	{
		return _defined ? secondsOfDay() % 60 : UNDEFINED_TIME;
	}

	/** Day of the week, 1 for Sunday to 7 for Saturday. */
	public int dayOfWeek()
	{
		return shownDate().getDayOfWeek().getValue() % 7 + 1;
	}

	public int dayOfYear()
	{
		return shownDate().getDayOfYear();
	}

	/**
	 * The date in a style: style % 100 picks the layout, 100 and over writes the month in upper case.
	 * 0 "January 2, 1985", 1 "Jan 2, 1985", 2 "2 January 1985", 3 "02Jan85", 4 "02Jan1985",
	 * 5 "02 Jan 85", 6 "2 Jan 1985", 7 "02 Jan 1985", 8 "1985-01-02", 9 "01/02/1985", 10 "1/2/85".
	 */
	public String date(int style)
	{
		if (!_defined) {
			return "";
		}
		LocalDate d = shownDate();
		String month = MONTHS[d.getMonthValue() - 1];
		String mon = month.substring(0, 3);
		if (style >= 100) {
			month = month.toUpperCase();
			mon = mon.toUpperCase();
		}
		int y = d.getYear();
		int dd = d.getDayOfMonth();
		String yy = two(Math.floorMod(y, 100));
		switch (Math.abs(style) % 100) {
			case 0: return month + " " + dd + ", " + y;
			case 1: return mon + " " + dd + ", " + y;
			case 2: return dd + " " + month + " " + y;
			case 3: return two(dd) + mon + yy;
			case 5: return two(dd) + " " + mon + " " + yy;
			case 6: return dd + " " + mon + " " + y;
			case 7: return two(dd) + " " + mon + " " + y;
			case 8: return y + "-" + two(d.getMonthValue()) + "-" + two(dd);
			case 9: return two(d.getMonthValue()) + "/" + two(dd) + "/" + y;
			case 10: return d.getMonthValue() + "/" + dd + "/" + yy;
			default: return two(dd) + mon + y;
		}
	}

	public String date()
	{
		return date(4);
	}

	/** The time of day as "hhmm" (2400 at the end of a day). */
	public String hourMinutes()
	{
		if (!_defined) {
			return "";
		}
		return two(hour()) + two(minute());
	}

	/** The time of day as "hh:mm", with seconds when there are any. */
	public String time(boolean withColon)
	{
		if (!_defined) {
			return "";
		}
		String t = withColon ? two(hour()) + ":" + two(minute()) : hourMinutes();
		if (second() != 0 || _granularity == SECOND_GRANULARITY) {
			t += (withColon ? ":" : "") + two(second());
		}
		return t;
	}

	public String time()
	{
		return time(false);
	}

	public String dateAndTime(int style)
	{
		if (!_defined) {
			return "";
		}
		String sep = (Math.abs(style) % 100) < 3 ? ", " : " ";
		return date(style) + sep + time(Math.abs(style) % 100 == 8);
	}

	public String dateAndTime()
	{
		return dateAndTime(4);
	}

	public String toString()
	{
		return dateAndTime();
	}

	public String toString(int style)
	{
		return dateAndTime(style);
	}

	private static String two(int v)
	{
		return v < 10 ? "0" + v : String.valueOf(v);
	}

	// ---------------------------------------------------------------- arithmetic

	/**
	 * Adds a number of units: of the time increment when one is set (in minutes, calendar aware),
	 * else of the granularity (minutes unless set otherwise).
	 */
	public void add(int value)
	{
		if (_increment > 0) {
			increment(value, _increment);
			return;
		}
		_seconds += (long)value * unitSeconds();
	}

	/** Sets the increment, in minutes, that add(int) steps by. */
	public void setTimeIncrement(int incrementMinutes)
	{
		_increment = incrementMinutes;
	}

	/** Sets the time from seconds since the base date. */
	public void setSeconds(long seconds)
	{
		_seconds = seconds;
		_defined = true;
	}

	/** The time in minutes from the base date, whatever the granularity. */
	public int getMinutes()
	{
		return _defined ? (int)Math.floorDiv(_seconds, 60L) : UNDEFINED_TIME;
	}

	/** Sets the time from minutes since the base date. */
	public void setMinutes(int minutes)
	{
		_seconds = minutes * 60L;
		_defined = true;
	}

	/** How far, in minutes, this time lies past the last boundary of an interval in minutes. */
	public int getIntervalOffset(int intervalMinutes)
	{
		if (intervalMinutes <= 0) {
			return 0;
		}
		if (calendarMonths(intervalMinutes) == 0) {
			return Math.floorMod(getMinutes(), intervalMinutes);
		}
		LocalDate d = calendarDate();
		LocalDate start = intervalMinutes == YEAR_INCREMENT ? d.withDayOfYear(1) : d.withDayOfMonth(1);
		return getMinutes() - (int)((start.toEpochDay() - BASE_EPOCH_DAY) * 1440L);
	}

	/** Drops the seconds below a whole minute. */
	public void cleanTime()
	{
		_seconds = Math.floorDiv(_seconds, 60L) * 60L;
	}

	public boolean isDateDefined()
	{
		return _defined;
	}

	public boolean isTimeDefined()
	{
		return _defined;
	}

	/** The date as "yyyy-mm-dd". */
	public String isoDate()
	{
		return date(8);
	}

	/** The time of day as "hh:mm:ss". */
	public String isoTime()
	{
		if (!_defined) {
			return "";
		}
		return two(hour()) + ":" + two(minute()) + ":" + two(second());
	}

	public boolean notEqualTo(HecTime other)
	{
		return !equalTo(other);
	}

	/** Minutes since midnight of an "hhmm" or "hh:mm" text; -1 when it is no time. */
	public static int ihm2m(String hhmm)
	{
		int secs = parseTime(hhmm == null ? "" : hhmm.trim());
		return secs < 0 ? -1 : secs / 60;
	}

	/** Adds the value of another time, read as a duration. */
	public void add(HecTime time)
	{
		_seconds += time._seconds;
	}

	public void subtract(int value)
	{
		_seconds -= (long)value * unitSeconds();
	}

	/** Subtracts another time, leaving the duration between them. */
	public void subtract(HecTime time)
	{
		_seconds -= time._seconds;
	}

	public void addSeconds(int seconds)
	{
		_seconds += seconds;
	}

	public void subtractSeconds(int seconds)
	{
		_seconds -= seconds;
	}

	public void addMinutes(int minutes)
	{
		_seconds += minutes * 60L;
	}

	public void subtractMinutes(int minutes)
	{
		_seconds -= minutes * 60L;
	}

	public void addHours(int hours)
	{
		_seconds += hours * 3600L;
	}

	public void addDays(int days)
	{
		_seconds += days * 86400L;
	}

	/**
	 * Moves the time by count intervals of the given minutes; monthly and yearly intervals
	 * (43200 and 525600 minutes) follow the calendar, keeping the end of a month at its end.
	 */
	public void increment(int count, int intervalMinutes)
	{
		int months = calendarMonths(intervalMinutes);
		if (months == 0) {
			_seconds += (long)count * intervalMinutes * 60L;
			return;
		}
		int secs = secondsOfDay();
		LocalDate d = calendarDate();
		boolean endOfMonth = secs == 0 && d.getDayOfMonth() == 1;
		if (endOfMonth) {
			d = d.plusMonths((long)count * months);
		}
		else {
			boolean lastDay = d.getDayOfMonth() == d.lengthOfMonth();
			d = d.plusMonths((long)count * months);
			if (lastDay) {
				d = d.withDayOfMonth(d.lengthOfMonth());
			}
		}
		_seconds = (d.toEpochDay() - BASE_EPOCH_DAY) * 86400L + secs;
	}

	private static int calendarMonths(int intervalMinutes)
	{
		if (intervalMinutes == MONTH_INCREMENT) {
			return 1;
		}
		if (intervalMinutes == YEAR_INCREMENT) {
			return 12;
		}
		return 0;
	}

	/** The number of whole intervals from this time to the end time. */
	public int computeNumberIntervals(HecTime end, int intervalMinutes)
	{
		int months = calendarMonths(intervalMinutes);
		if (months == 0) {
			return (int)((end._seconds - _seconds) / (intervalMinutes * 60L));
		}
		LocalDate a = calendarDate();
		LocalDate b = end.calendarDate();
		int n = ((b.getYear() - a.getYear()) * 12 + b.getMonthValue() - a.getMonthValue()) / months;
		HecTime t = new HecTime(this);
		t.increment(n, intervalMinutes);
		if (t._seconds > end._seconds && n > 0) {
			n--;
		}
		return n;
	}

	/** The number of whole intervals between two times given in minutes. */
	public static int computeNumberIntervals(int startMinutes, int endMinutes, int intervalMinutes)
	{
		HecTime start = new HecTime();
		start.set(startMinutes);
		HecTime end = new HecTime();
		end.set(endMinutes);
		return start.computeNumberIntervals(end, intervalMinutes);
	}

	/**
	 * Reads a time window "start end" (each a date and a time, or a date alone) into two times.
	 * @return 0 when both were read, -1 otherwise
	 */
	public static int getTimeWindow(String window, HecTime start, HecTime end)
	{
		if (window == null) {
			return -1;
		}
		String[] tokens = window.trim().replace(',', ' ').replace(';', ' ').split("\\s+");
		for (int split = 1; split < tokens.length; split++) {
			String a = join(tokens, 0, split);
			String b = join(tokens, split, tokens.length);
			HecTime t1 = new HecTime();
			HecTime t2 = new HecTime();
			if (t1.set(a) == 0 && t2.set(b) == 0 && looksComplete(tokens, split)) {
				start.setSeconds(t1.seconds());
				end.setSeconds(t2.seconds());
				return 0;
			}
		}
		return -1;
	}

	private static boolean looksComplete(String[] tokens, int split)
	{
		// both halves start with a date token (holding a digit and not a clock)
		return tokens[0].matches(".*\\d.*") && tokens[split].indexOf(':') < 0
				&& !tokens[split].matches("\\d{3,4}");
	}

	private static String join(String[] tokens, int from, int to)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = from; i < to; i++) {
			sb.append(tokens[i]).append(' ');
		}
		return sb.toString().trim();
	}

	// ---------------------------------------------------------------- comparing

	/** @return -1, 0 or 1 as this time is before, at or after the other */
	public int compareTimes(HecTime other)
	{
		return Long.compare(_seconds, other._seconds);
	}

	public int compareTo(Object o)
	{
		return compareTimes((HecTime)o);
	}

	public boolean lessThan(HecTime other)
	{
		return _seconds < other._seconds;
	}

	public boolean lessThanEqualTo(HecTime other)
	{
		return _seconds <= other._seconds;
	}

	public boolean greaterThan(HecTime other)
	{
		return _seconds > other._seconds;
	}

	public boolean greaterThanEqualTo(HecTime other)
	{
		return _seconds >= other._seconds;
	}

	public boolean equalTo(HecTime other)
	{
		return other != null && _defined == other._defined && _seconds == other._seconds;
	}

	public boolean equals(Object o)
	{
		return o instanceof HecTime && equalTo((HecTime)o);
	}

	public int hashCode()
	{
		return Long.hashCode(_seconds);
	}

	public Object clone()
	{
		return new HecTime(this);
	}

	// ---------------------------------------------------------------- parsing

	/** @return {year, month, day} or null */
	private static int[] parseDate(String text)
	{
		if (text == null) {
			return null;
		}
		String s = text.trim().replace(',', ' ').replaceAll("\\s+", " ");
		try {
			java.util.regex.Matcher m;
			if ((m = java.util.regex.Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(s)).matches()) {
				return ymd(m.group(1), m.group(2), m.group(3));
			}
			if ((m = java.util.regex.Pattern.compile("(\\d{1,2})/(\\d{1,2})/(\\d{2,4})").matcher(s)).matches()) {
				return ymd(m.group(3), m.group(1), m.group(2));
			}
			if ((m = java.util.regex.Pattern.compile("(\\d{1,2}) ?([A-Za-z]+)\\.? ?(\\d{2,4})").matcher(s)).matches()) {
				int month = monthOf(m.group(2));
				return month < 1 ? null : ymd(m.group(3), String.valueOf(month), m.group(1));
			}
			if ((m = java.util.regex.Pattern.compile("([A-Za-z]+)\\.? (\\d{1,2}) (\\d{2,4})").matcher(s)).matches()) {
				int month = monthOf(m.group(1));
				return month < 1 ? null : ymd(m.group(3), String.valueOf(month), m.group(2));
			}
		}
		catch (RuntimeException e) {
			return null;
		}
		return null;
	}

	private static int[] ymd(String y, String m, String d)
	{
		int year = Integer.parseInt(y);
		if (y.length() <= 2) {
			year += year < 50 ? 2000 : 1900;
		}
		int month = Integer.parseInt(m);
		int day = Integer.parseInt(d);
		if (month < 1 || month > 12 || day < 1 || day > 31) {
			return null;
		}
		return new int[] { year, month, day };
	}

	private static int monthOf(String name)
	{
		if (name.length() < 3) {
			return -1;
		}
		String n = name.substring(0, 3).toLowerCase();
		for (int i = 0; i < MONTHS.length; i++) {
			if (MONTHS[i].substring(0, 3).toLowerCase().equals(n)) {
				return i + 1;
			}
		}
		return -1;
	}

	/** @return seconds since midnight for "hhmm", "hh:mm", "hh:mm:ss" or "hhmmss"; -1 if not a time */
	private static int parseTime(String text)
	{
		if (text.length() == 0) {
			return 0;
		}
		try {
			int h, m, s = 0;
			if (text.indexOf(':') >= 0) {
				String[] p = text.split(":");
				h = Integer.parseInt(p[0]);
				m = p.length > 1 ? Integer.parseInt(p[1]) : 0;
				s = p.length > 2 ? (int)Double.parseDouble(p[2]) : 0;
			}
			else if (text.matches("\\d{1,4}")) {
				int v = Integer.parseInt(text);
				h = v / 100;
				m = v % 100;
			}
			else if (text.matches("\\d{6}")) {
				int v = Integer.parseInt(text);
				h = v / 10000;
				m = (v / 100) % 100;
				s = v % 100;
			}
			else {
				return -1;
			}
			if (h < 0 || h > 24 || m < 0 || m > 59 || s < 0 || s > 59) {
				return -1;
			}
			return h * 3600 + m * 60 + s;
		}
		catch (NumberFormatException e) {
			return -1;
		}
	}

	/** A GregorianCalendar in UTC holding this time. */
	public GregorianCalendar getCalendar()
	{
		GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		c.setTimeInMillis(getTimeInMillis());
		return c;
	}
}
