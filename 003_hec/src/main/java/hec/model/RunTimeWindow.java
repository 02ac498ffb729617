package hec.model;

import hec.heclib.util.HecTime;
import hec.lang.t;

import java.io.Serializable;

/**
 * The time window of a run: the lookback (start of the data the run reads), the start and
 * the end of the compute, and its time step in minutes.
 */
public class RunTimeWindow implements Serializable
{
    private HecTime _lookbackTime;
    private HecTime _startTime;
    private HecTime _endTime;
    private int _timeStepMinutes;

    public RunTimeWindow()
    {
    }

    public HecTime getLookbackTime()
    {
        return _lookbackTime;
    }

    public void setLookbackTime(HecTime time)
    {
        _lookbackTime = time;
    }

    public HecTime getStartTime()
    {
        return _startTime;
    }

    public void setStartTime(HecTime time)
    {
        _startTime = time;
    }

    public HecTime getEndTime()
    {
        return _endTime;
    }

    public void setEndTime(HecTime time)
    {
        _endTime = time;
    }

    public int getTimeStep()
    {
        return _timeStepMinutes;
    }

    public void setTimeStep(int minutes)
    {
        _timeStepMinutes = minutes;
    }

    /**
     * The time step as text in a unit: 1 minutes, 2 hours, 3 days ("15 Minutes", "1 Hour").
     */
    public String getTimeStepString(int unit)
    {
        int perUnit = unit >= 3 ? 1440 : unit == 2 ? 60 : 1;
        return t.getTimeStepString(_timeStepMinutes / perUnit, unit);
    }

    private static String dateAndTime(HecTime time)
    {
        return time == null ? "" : time.dateAndTime();
    }

    public String getLookbackTimeString()
    {
        return dateAndTime(_lookbackTime);
    }

    public String getStartTimeString()
    {
        return dateAndTime(_startTime);
    }

    public String getEndTimeString()
    {
        return dateAndTime(_endTime);
    }

    public String getStartDateString()
    {
        return _startTime == null ? "" : _startTime.date();
    }

    public String getEndDateString()
    {
        return _endTime == null ? "" : _endTime.date();
    }

    /** the start's hours and minutes, "hhmm" */
    public String getStartHrMinString()
    {
        return _startTime == null ? "" : _startTime.time(false);
    }

    public String getEndHrMinString()
    {
        return _endTime == null ? "" : _endTime.time(false);
    }

    @Override
    public String toString()
    {
        return "Lookback " + getLookbackTimeString() + " Start " + getStartTimeString() + " End " + getEndTimeString();
    }
}
