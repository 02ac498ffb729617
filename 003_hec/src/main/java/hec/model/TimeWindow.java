package hec.model;

import hec.heclib.util.HecTime;

import java.io.Serializable;

/**
 * A time window, from its start time to its end time, as a workspace keeps and hands it to its
 * clients.
 */
public class TimeWindow implements Serializable
{
    private HecTime _startTime;
    private HecTime _endTime;

    public TimeWindow()
    {
    }

    public TimeWindow(HecTime startTime, HecTime endTime)
    {
        _startTime = startTime;
        _endTime = endTime;
    }

    public HecTime getStartTime()
    {
        return _startTime;
    }

    public void setStartTime(HecTime startTime)
    {
        _startTime = startTime;
    }

    public HecTime getEndTime()
    {
        return _endTime;
    }

    public void setEndTime(HecTime endTime)
    {
        _endTime = endTime;
    }

    @Override
    public String toString()
    {
        return _startTime + " - " + _endTime;
    }
}
