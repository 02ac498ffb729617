/*
 * Holds one value and its time for a frequency analysis, with historic, high-outlier, low-outlier
 * and valid flags, a plot position and the analysis year the time falls in. Events sort by value,
 * with time breaking ties. determineAnalysisYear maps a calendar time onto a year that can begin
 * in any month.
 */
package hec2.gfa.model;

import hec.heclib.util.HecTime;

import java.io.Serializable;

public class Event implements Comparable, Serializable
{

    private boolean _isHistoric = false;
    private boolean _isHighOutlier = false;
    private boolean _isLowOutlier = false;
    /**
     * Events count as valid until setValid(false) is called.
     */
    private boolean _isValid = true;
    private double _plotPosition;
    private int _analysisYear;
    public HecTime time;
    public double value;

    public Event()
    {
    }

    /**
     * Builds a new HecTime from the given one rather than keeping the caller's reference.
     */
    public Event(HecTime time, double value)
    {
        this.time = new HecTime(time);
        this.value = value;
    }
    
    public Event(Event event)
    {
        _isHistoric     = event._isHistoric;
        _isHighOutlier  = event._isHighOutlier;
        _isLowOutlier   = event._isLowOutlier;
        _isValid        = event._isValid;
        _plotPosition   = event._plotPosition;
        time            = new HecTime(event.time);
        value           = event.value;
        _analysisYear   = event._analysisYear;
   }

    /**
     * Orders by value ascending and compares times only when values are equal, so two events with
     * equal value and time compare as 0. Passing anything but an Event throws ClassCastException.
     */
    @Override
    public int compareTo(Object o)
    {
        Event event = (Event) o;
        if (value < event.value)
        {
            return -1;
        }
        if (value > event.value)
        {
            return 1;
        }
        return time.compareTimes(event.time);
    }

    public boolean isOutlier()
    {
        return _isHighOutlier || _isLowOutlier;
    }

    /**
     * yearFirstMonth is the calendar month that opens the analysis year. For 7 to 12, months at or
     * after it count toward the next year, so with 10 an event in November 2020 gets 2021. For 2
     * to 6, months before it count toward the previous year, so with 4 an event in February 2021
     * gets 2020. A value of 1 keeps the calendar year.
     */
    public void determineAnalysisYear(int yearFirstMonth)
    {
        int year = time.year();
        if (yearFirstMonth != 1)
        {
            if (yearFirstMonth > 6)
            {
                if (time.month() >= yearFirstMonth)
                {
                    year++;
                }
            }
            else
            {
                if (yearFirstMonth < 7)
                {
                    if (time.month() < yearFirstMonth)
                    {
                        year--;
                    }
                }
            }
        }
        setAnalysisYear(year);
    }

    public boolean isHighOutlier()
    {
        return _isHighOutlier;
    }

    public void setHighOutlier(boolean isHighOutlier)
    {
        _isHighOutlier = isHighOutlier;
    }

    public boolean isHistoric()
    {
        return _isHistoric;
    }

    public void setHistoric(boolean isHistoric)
    {
        _isHistoric = isHistoric;
    }

    public boolean isLowOutlier()
    {
        return _isLowOutlier;
    }

    public void setLowOutlier(boolean isLowOutlier)
    {
        _isLowOutlier = isLowOutlier;
    }

    public boolean isValid()
    {
        return _isValid;
    }

    public void setValid(boolean isValid)
    {
        _isValid = isValid;
    }

    public double getPlotPosition()
    {
        return _plotPosition;
    }

    public void setPlotPosition(double plotPosition)
    {
        _plotPosition = plotPosition;
    }

    public int getAnalysisYear()
    {
        return _analysisYear;
    }

    public void setAnalysisYear(int year)
    {
        _analysisYear = year;
    }

    public HecTime getTime()
    {
        return time;
    }

    public double getValue()
    {
        return value;
    }
}
