package rma.util;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TimeInterval extends AbstractTimeInterval
{
    /**
     * Default constructor.
     */
    public TimeInterval()
    {
    }

    /**
     * Constructor with a time interval type and a length for the interval.
     *
     * @param type - A valid time interval type.
     * @param length - The interval length.
     */
    public TimeInterval(String type, int length)
            throws IllegalTimeIntervalLengthException, IllegalTimeIntervalTypeException
    {
        super(type, length);
    }

    /**
     * Constructor with a time interval type.
     *
     * @param type a TimeInterval value
     */
    public TimeInterval(String type)
            throws IllegalTimeIntervalLengthException, IllegalTimeIntervalTypeException
    {
        super(type);
    }

    /**
     * Not supported; always throws UnsupportedOperationException.
     *
     * @param currentTime represents the date and time we would want to move back from.
     * @return never returns normally.
     */
    public long getPreviousInterval(long currentTime)
    {
        throw new UnsupportedOperationException("getPreviousInterval(long currentTime) is not supported " +
                                                "by rma.util.TimeInterval.");
    }

    /**
     * Gets the beginning of the next time interval after the currentTime.
     * If the interval type is not recognized, currentTime is returned.
     *
     * @param currentTime represents the date and time we would want to move up from.
     * @return A long representation of the exact beginning date/time of the next interval.
     */
    public long getNextInterval(long currentTime)
    {
        // Long.MIN_VALUE signals that no interval type is set. Any unrecognized type falls through
        // and returns currentTime unchanged.
        if(_timeInterval == null) { return Long.MIN_VALUE; }
        long nextIntervalMS = currentTime;
        int iMinute = 0;
        int iHour = 0;
        int iDay = 0;
        int iWeek = -1;
        int iMonth = 0;
        int iYear = 0;

        if(_timeInterval.equalsIgnoreCase("hr"))
        {
            // Aligns to multiples of _length hours counted from the epoch. For example, with
            // _length 2 and currentTime 5400000 (1.5 h) the result is 7200000 (2 h).
            long nextInterval = currentTime / (3600000L * _length) + 1;
            nextIntervalMS = nextInterval * (3600000L * _length);
        }
        else
        {
            GregorianCalendar calendar = null;
            Date date = null;
            if(localTime)
            {
                calendar = new GregorianCalendar();
            }
            else
            {
                calendar = new GregorianCalendar(TimeZone.getTimeZone("utc"));
            }
            calendar.setTimeInMillis(currentTime);
            iYear = calendar.get(calendar.YEAR);
            if(_timeInterval.equalsIgnoreCase("mi"))
            {
                iMinute = calendar.get(calendar.MINUTE);
                // Rounds down to a multiple of _length and adds one step, so 17 with _length 15
                // becomes 30. A result of 60 or more moves on by an hour.
                iMinute = (iMinute - (iMinute % _length)) + _length;
                if((iMinute % 60) != iMinute)
                {
                    calendar.add(calendar.HOUR_OF_DAY, 1);
                    iMinute -= 60;
                }
                iHour = calendar.get(calendar.HOUR_OF_DAY);
                iDay = calendar.get(calendar.DAY_OF_MONTH);
                iMonth = calendar.get(calendar.MONTH);
                iYear = calendar.get(calendar.YEAR);
                calendar.clear();
                calendar.set(iYear, iMonth, iDay, iHour, iMinute);
                date = calendar.getTime();
                nextIntervalMS = date.getTime();
            }
            else if(_timeInterval.equalsIgnoreCase("dy"))
            {
                iDay = calendar.get(calendar.DAY_OF_MONTH);
                iMonth = calendar.get(calendar.MONTH);
                // Clearing sets the time fields to midnight, so the result is the start of the day
                // that lies _length days ahead.
                calendar.clear();
                calendar.set(iYear, iMonth, iDay);
                calendar.add(calendar.DAY_OF_MONTH, _length);
                date = calendar.getTime();
                nextIntervalMS = date.getTime();
            }
            else if(_timeInterval.equalsIgnoreCase("wk"))
            {
                iDay = calendar.get(calendar.DAY_OF_MONTH);
                iMonth = calendar.get(calendar.MONTH);
                iWeek = calendar.get(calendar.DAY_OF_WEEK);
                calendar.clear();
                calendar.set(iYear, iMonth, iDay);
                calendar.add(calendar.DAY_OF_MONTH, 7 * _length);
                date = calendar.getTime();
                nextIntervalMS = date.getTime();
            }
            else if(_timeInterval.equalsIgnoreCase("mo"))
            {
                iMonth = calendar.get(calendar.MONTH);
                iYear = calendar.get(calendar.YEAR);
                calendar.clear();
                // Starts from the first of the month, so the result is always the first day of a
                // month.
                calendar.set(iYear, iMonth, 1);
                calendar.add(calendar.MONTH, _length);
                date = calendar.getTime();
                nextIntervalMS = date.getTime();
            }
            else if(_timeInterval.equalsIgnoreCase("yr"))
            {
                calendar.clear();
                calendar.set(iYear, 0, 1);
                calendar.add(calendar.YEAR, _length);
                date = calendar.getTime();
                nextIntervalMS = date.getTime();
            }
        }
        Date d = new Date();
        d.setTime(nextIntervalMS);
        return d.getTime();
    }

}
