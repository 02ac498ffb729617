package rma.util;

/**
 * A time interval of a type (mi minutes, hr hours, dy days, wk weeks, mo
 * months, yr years) and a length, that finds the interval boundaries before
 * and after a time.
 */
public abstract class AbstractTimeInterval
{
    public static final String[] TYPES = {"mi", "hr", "dy", "wk", "mo", "yr"};

    /** the interval type, or null when none is set */
    protected String _timeInterval = null;
    /** the number of type units in one interval */
    protected int _length = 1;
    /** whether boundaries are found in the local time zone, else in UTC */
    protected boolean localTime = false;

    public AbstractTimeInterval()
    {
    }

    public AbstractTimeInterval(String type, int length)
            throws IllegalTimeIntervalLengthException, IllegalTimeIntervalTypeException
    {
        checkType(type);
        checkLength(length);
        _timeInterval = type;
        _length = length;
    }

    public AbstractTimeInterval(String type)
            throws IllegalTimeIntervalLengthException, IllegalTimeIntervalTypeException
    {
        this(type, 1);
    }

    private static void checkType(String type) throws IllegalTimeIntervalTypeException
    {
        for (int i = 0; type != null && i < TYPES.length; i++)
        {
            if (TYPES[i].equalsIgnoreCase(type))
            {
                return;
            }
        }
        throw new IllegalTimeIntervalTypeException("Illegal time interval type: " + type);
    }

    private static void checkLength(int length) throws IllegalTimeIntervalLengthException
    {
        if (length <= 0)
        {
            throw new IllegalTimeIntervalLengthException("Illegal time interval length: " + length);
        }
    }

    /**
     * Sets the type; an unknown type is refused and the old one kept.
     *
     * @return true when the type was set
     */
    public boolean setIntervalType(String type)
    {
        try
        {
            checkType(type);
        }
        catch (IllegalTimeIntervalTypeException e)
        {
            return false;
        }
        _timeInterval = type;
        return true;
    }

    public String getIntervalType()
    {
        return _timeInterval;
    }

    /**
     * Sets the length; a length that is not positive is refused and the old
     * one kept.
     *
     * @return true when the length was set
     */
    public boolean setLength(int length)
    {
        if (length <= 0)
        {
            return false;
        }
        _length = length;
        return true;
    }

    public int getLength()
    {
        return _length;
    }

    public void setLocalTime(boolean local)
    {
        localTime = local;
    }

    public boolean isLocalTime()
    {
        return localTime;
    }

    /** the beginning of the interval after the time, in milliseconds */
    public abstract long getNextInterval(long currentTime);

    /** the beginning of the interval before the time, in milliseconds */
    public abstract long getPreviousInterval(long currentTime);

    public String toString()
    {
        return _length + (_timeInterval == null ? "" : _timeInterval);
    }
}
