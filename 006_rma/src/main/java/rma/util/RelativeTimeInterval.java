/*
 * Moves a time forward or backward by a fixed number of minutes, hours, days, weeks, months or
 * years, counted from that time itself. The string constructor splits text such as "3dy" into a
 * leading signed number and a type code and passes both to the superclass; move then reads the
 * inherited _timeInterval, _length and localTime. getNextInterval and getPreviousInterval differ
 * only in the sign they pass to move.
 */
package rma.util;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A time interval counted from a time rather than aligned to the calendar:
 * "1wk" after a time is the same time one week later.
 */
public class RelativeTimeInterval extends AbstractTimeInterval
{
    public RelativeTimeInterval(String type, int length)
            throws IllegalTimeIntervalLengthException, IllegalTimeIntervalTypeException
    {
        super(type, length);
    }

    /**
     * @param interval the length followed by the type, such as "3dy"; a type
     * alone means a length of one
     */
    public RelativeTimeInterval(String interval)
            throws IllegalTimeIntervalLengthException, IllegalTimeIntervalTypeException
    {
        this(typeOf(interval), lengthOf(interval));
    }

    /**
     * Counts the leading characters of the trimmed text that form the number: digits, with a '-'
     * allowed only in first place. " 3dy" gives 1, "-2wk" gives 2 and "wk" gives 0.
     */
    private static int split(String interval)
    {
        int i = 0;
        String s = interval.trim();
        while (i < s.length() && (Character.isDigit(s.charAt(i)) || (i == 0 && s.charAt(i) == '-')))
        {
            i++;
        }
        return i;
    }

    private static String typeOf(String interval)
    {
        return interval == null ? null : interval.trim().substring(split(interval)).trim();
    }

    private static int lengthOf(String interval)
    {
        if (interval == null)
        {
            return 1;
        }
        int i = split(interval);
        // With no digits the length is one, so "mo" means one month.
        return i == 0 ? 1 : RMAIO.parseInt(interval.trim().substring(0, i), 0);
    }

    private long move(long time, int sign)
    {
        // In local time, adding days keeps the wall-clock time across daylight-saving changes, so
        // one "dy" may be 23 or 25 hours; in UTC it is always 24. Calendar.add pins the day of
        // month, so Jan 31 plus one "mo" gives the last day of February.
        GregorianCalendar calendar = localTime ? new GregorianCalendar()
                : new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(time);
        int n = sign * _length;
        if (_timeInterval.equalsIgnoreCase("mi"))
        {
            calendar.add(GregorianCalendar.MINUTE, n);
        }
        else if (_timeInterval.equalsIgnoreCase("hr"))
        {
            calendar.add(GregorianCalendar.HOUR_OF_DAY, n);
        }
        else if (_timeInterval.equalsIgnoreCase("dy"))
        {
            calendar.add(GregorianCalendar.DAY_OF_MONTH, n);
        }
        else if (_timeInterval.equalsIgnoreCase("wk"))
        {
            calendar.add(GregorianCalendar.DAY_OF_MONTH, 7 * n);
        }
        else if (_timeInterval.equalsIgnoreCase("mo"))
        {
            calendar.add(GregorianCalendar.MONTH, n);
        }
        else if (_timeInterval.equalsIgnoreCase("yr"))
        {
            calendar.add(GregorianCalendar.YEAR, n);
        }
        // A type that matches none of the codes (compared ignoring case) changes nothing, and the
        // time comes back unchanged.
        return calendar.getTimeInMillis();
    }

    public long getNextInterval(long currentTime)
    {
        return move(currentTime, 1);
    }

    public long getPreviousInterval(long currentTime)
    {
        return move(currentTime, -1);
    }
}
