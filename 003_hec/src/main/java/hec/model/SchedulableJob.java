package hec.model;

import hec.io.AsciiSerializable;
import hec.lang.NamedType;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

/**
 * An abstract class that brings together scheduling and job parts. A SchedulableJob has a name which refers to a job.
 * It has an absolute start date and scheduling information such as:
 * <ul>
 * <li>recurring – Boolean
 * <li>recurringAmt – int
 * <li>recurringInterval – MINUTE_INTERVAL, HOUR_INTERVAL, DAY_INTERVAL
 * </ul>
 * As well as a user and password.
 *
 */

public abstract class SchedulableJob extends NamedType implements Serializable, AsciiSerializable {
    // -Statics---------------------------------------------------------------
    public static final String MINUTE_INTERVAL = "Minute";

    public static final String HOUR_INTERVAL = "Hour";

    public static final String DAY_INTERVAL = "Day";

    public static final String SINGLE = "SINGLE";

    /**
     * Intervals are kept in milliseconds: 60,000 per minute, 3,600,000 per hour, 86,400,000 per
     * day.
     */
    private static final int MINUTELY_INTERVAL = (1000 * 60);
    private static final int HOURLY_INTERVAL = (60 * MINUTELY_INTERVAL);
    private static final int DAILY_INTERVAL = (24 * HOURLY_INTERVAL);

    private boolean _recurring = false;

    // the absolute start time, as a string
    private String _startDateString;

    /**
     * The parsed date is rebuilt lazily from the string and reset whenever the string changes.
     */
    private transient Date parsedStartDate; // Not saved

    private int _recurringAmt = 0; // recurringData

    private int _recurringInterval = 0; // recurringData

    private String _user;

    private String _password;

    private int _timezoneOffset;

    // -------------------------------------------------------------

    /**
     * Creates a new SchedulableJob with an empty name.
     */
    public SchedulableJob() {
        super();
    }

    /**
     * Creates a Schedulable with name
     * 
     * @param name
     */
    public SchedulableJob(String name) {
        super(name);
    }

    /**
     * Flag to set whether this SchedulableJob is recurring or not.
     * 
     * @param recurring boolean
     */
    public void setRecurring(boolean recurring) {
        _recurring = recurring;
    }

    /**
     * sets the absolute starttime as a string
     * 
     * @param str String
     */
    public void setStartDate(String str) {
        _startDateString = str;
        // Clearing the cache makes the next getStartDate parse the new string.
        parsedStartDate = null;
    }

    /**
     * returns the flag that indicates if this SchedulableJob is to be executed on a reccurring basis.
     * 
     * @return boolean
     */
    public boolean isRecurring() {
        return _recurring;
    }

    /**
     * returns the startDate String.
     * 
     * @return String
     */
    public String getStartDateString() {
        return _startDateString;
    }

    /**
     * map to a date
     * 
     * @return Date
     */
    public Date getStartDate() {
        // parse into date
        try {
        if (parsedStartDate != null) {
            return parsedStartDate;
        }
        SimpleDateFormat smdh = new SimpleDateFormat();
        // The offset is in hours; for example 5 gives 5 * 3,600,000 = 18,000,000 ms ahead of GMT.
        smdh.setTimeZone(new SimpleTimeZone(getTimezoneOffset() * 60 * 60 * 1000, "foo"));
        // An 18-character string is taken to carry a trailing zone name; any other length is
        // parsed without one.
        if (_startDateString.length() == 18) {
            smdh.applyPattern("ddMMMyyyy,HHmm zzz");
            parsedStartDate = smdh.parse(_startDateString);
        } else {
            smdh.applyPattern("ddMMMyyyy,HHmm");
            parsedStartDate = smdh.parse(_startDateString);
        }
        } catch (ParseException pex) {
            // A parse failure is only printed; the method then returns null and tries again on the
            // next call.
            System.out.println(
                getName() + " error parsing date '" + _startDateString + "' error " + pex);
        }
        return parsedStartDate;
    }

    /**
     * returns the recurring amount of time.
     * 
     * @return int
     */
    public int getRecurringAmount() {
        return _recurringAmt;
    }

    /**
     * returns the interval a recurring Job should be executed on, in milliseconds.
     * 
     * @return int
     */
    public int getRecurringInterval() {
        return _recurringInterval;
    }

    /**
     * returns a description of the recurring interval, or SINGLE if the Job does not recur.
     * 
     * @return String
     */
    public String getIntervalString() {
        try {
        // Any amount of zero or less reports a single run, even when the recurring flag is set.
        if (_recurringAmt <= 0) {
            return SINGLE;
        }
        } catch(IllegalArgumentException e) {
            throw e;
        }

        String interval = "";
        // An interval not set through setRecurringInterval matches no case, leaving the unit text
        // empty.
        switch (_recurringInterval) {
            case MINUTELY_INTERVAL:
                interval = "Minute(s)";
                break;
            case HOURLY_INTERVAL:
                interval = "Hour(s)";
                break;
            case DAILY_INTERVAL:
                interval = "Day(s)";
                break;
        }
        return "" + _recurringAmt + " " + interval;
    }

    /**
     * sets the user to run a recurring Job as
     * 
     * @param String
     */
    public void setUser(String user) {
        _user = user;
    }

    /**
     * returns the User.
     * 
     * @return String
     */
    public String getUser() {
        return _user;
    }

    /**
     * sets the password to run a recurring Job as
     * 
     * @param String
     */
    public void setPassword(String password) {
        _password = password;
    }

    /**
     * return the User Password used to run as
     * 
     * @return String
     */
    public String getPassword() {
        return _password;
    }

    /**
     * sets the recurring amount; it must be at least 1.
     * 
     * @param amt int
     */
    public void setRecurringAmount(int amt) throws IllegalArgumentException {
        try {
        // Zero and negative amounts are rejected, so a set amount is always at least 1.
        if (amt < 1) {
            throw new IllegalArgumentException("Recurring Amount must be more than 0");
        }
        _recurringAmt = amt;
        } catch(IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * sets the interval a recurring Job should be executed on. DAY, HOUR, or MINUTE
     * 
     * @param interval String
     */
    public void setRecurringInterval(String interval) throws IllegalArgumentException {
        try {
        // Hour and Day match case-insensitively on the prefix, but Minute must start with the
        // exact-case word.
        if (interval.regionMatches(true, 0, "Hour", 0, 4)) {
            _recurringInterval = HOURLY_INTERVAL;
        } else if (interval.regionMatches(true, 0, "Day", 0, 3)) {
            _recurringInterval = DAILY_INTERVAL;
        } else if (interval.startsWith(MINUTE_INTERVAL)) {
            _recurringInterval = MINUTELY_INTERVAL;
        } else {
            throw new IllegalArgumentException("Recurring Interval must be  Minute, Hour or Day");
        }
        } catch(IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * Returns the recurring period in milliseconds.
     * 
     * @return long
     */
    public long getPeriod() {
        try {
        if (_recurring) {
            // The amount is widened to long before multiplying so the product cannot overflow int;
            // for example 30 days is 30 * 86,400,000 = 2,592,000,000 ms.
            return (long) _recurringAmt * _recurringInterval;
        }
        } catch(IllegalArgumentException e) {
            throw e;
        }
        // A non-recurring job reports a period of 0 whatever its amount and interval.
        return 0; // one shot
    }

    /**
     * sets the timezone offset of this job, in hours from GMT.
     */
    public void setTimezoneOffset(int offset) {
        this._timezoneOffset = offset;
    }

    /**
     * gets the offset of this job
     * 
     * @return
     */
    public int getTimezoneOffset() {
        return _timezoneOffset;
    }

    public Object getFieldObject(Field f) {
        Object obj;
        try {
            obj = f.get(this);
        } catch (IllegalAccessException ex) {
            obj = super.getFieldObject(f);
        }
        return obj;
    }

    public boolean setFieldObject(Field f, Object v) {
        boolean status;
        try {
            f.set(this, v);
            status = true;
        } catch (IllegalAccessException iex) {
            status = super.setFieldObject(f, v);
        } catch (java.lang.IllegalArgumentException aex) {
            status = super.setFieldObject(f, v);
        }
        return status;
    }

    /**
     * Prints the provided information to Java Console
     */
    public void printInfo() {
        System.out.println("*************JobInfo for " + getName() + " user=" + _user
            + "***************");
        // This prints the cached date, which is null until getStartDate has parsed the string.
        System.out.println("startDate=" + parsedStartDate + " StartDateString=" + getStartDateString());
        System.out.println("recurring=" + _recurring + " recurringAmt=" + _recurringAmt
            + " recurringInterval=" + _recurringInterval);
    }

    public boolean equals(Object o) {
        try {
            if (o instanceof SchedulableJob == false) {
                return false;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        // The cast selects the typed overload instead of recursing into this method.
        return this.equals((SchedulableJob) o);
    }

    public int hashCode() {
        int h = _recurring ? 1 : 0;
        h = 31 * h + _recurringAmt;
        h = 31 * h + _recurringInterval;
        h = 31 * h + (_startDateString == null ? 0 : _startDateString.hashCode());
        return h;
    }

    public boolean equals(SchedulableJob sj) {
        try {
            if (sj == null) {
                return false;
            }
            if (sj._recurring != _recurring) {
                return false;
            } else if (sj._recurringAmt != this._recurringAmt) {
                return false;
            } else if (sj._recurringInterval != this._recurringInterval) {
                return false;
            } else if (sj._startDateString == null ? _startDateString != null
                    : sj._startDateString.equals(this._startDateString) == false) {
                return false;
            }
            return true;
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }
}
