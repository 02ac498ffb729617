package hms.model.project;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

import java.util.TimeZone;

/**
 * A simulation time window: start, end, time step in minutes and the time zone the times are in.
 */
public class SimWindow
{
	private HecTime start;
	private HecTime end;
	private int interval;
	private TimeZone timeZone;
	private int gridWriteInterval;
	private int gridWriteTimeShift;

	public SimWindow()
	{
		this(TimeZone.getDefault());
	}

	public SimWindow(TimeZone timeZone)
	{
		start = new HecTime();
		end = new HecTime();
		interval = 60;
		this.timeZone = timeZone;
	}

	public SimWindow(HecTime start, HecTime end, int interval)
	{
		this(TimeZone.getDefault());
		setStart(start);
		setEnd(end);
		this.interval = interval;
	}

	public SimWindow(SimWindow rhs)
	{
		this(rhs.timeZone);
		start.set(rhs.start);
		end.set(rhs.end);
		interval = rhs.interval;
		gridWriteInterval = rhs.gridWriteInterval;
		gridWriteTimeShift = rhs.gridWriteTimeShift;
	}

	public HecTime getStart()
	{
		return start;
	}

	public HecTime getStartTime()
	{
		return start;
	}

	public void setStart(HecTime time)
	{
		if (time != null)
			start.set(time);
	}

	/** Sets the clock time of the start ("HHmm" or "HH:mm"), keeping its date. */
	public void setStartTime(String time)
	{
		start.setTime(time);
	}

	/** Sets the date of the start ("ddMMMyyyy"), keeping its clock time. */
	public void setStartDate(String date)
	{
		start.setDate(date);
	}

	public HecTime getEnd()
	{
		return end;
	}

	public HecTime getEndTime()
	{
		return end;
	}

	public void setEnd(HecTime time)
	{
		if (time != null)
			end.set(time);
	}

	public void setEndTime(String time)
	{
		end.setTime(time);
	}

	public void setEndDate(String date)
	{
		end.setDate(date);
	}

	/** The time step in minutes. */
	public int getInterval()
	{
		return interval;
	}

	public void setInterval(int minutes)
	{
		interval = minutes;
	}

	public TimeZone getTimeZone()
	{
		return timeZone;
	}

	public void setTimeZone(TimeZone timeZone)
	{
		this.timeZone = timeZone;
	}

	public void setStartTimeOfDay(String time)
	{
		setStartTime(time);
	}

	public void setEndTimeOfDay(String time)
	{
		setEndTime(time);
	}

	public int getTimeInterval()
	{
		return interval;
	}

	public void setTimeInterval(int minutes)
	{
		interval = minutes;
	}

	/** Minutes between grids written to the output; 0 writes every step. */
	public int getGridWriteInterval()
	{
		return gridWriteInterval;
	}

	public void setGridWriteInterval(int minutes)
	{
		gridWriteInterval = minutes;
	}

	/** Minutes the written grid times are shifted by. */
	public int getGridWriteTimeShift()
	{
		return gridWriteTimeShift;
	}

	public void setGridWriteTimeShift(int minutes)
	{
		gridWriteTimeShift = minutes;
	}

	/** Minutes from the start of the day to the start time. */
	public int getStartOffset()
	{
		return start.isDefined() ? start.hour() * 60 + start.minute() : 0;
	}

	/** Minutes from the start of the day to the end time. */
	public int getEndOffset()
	{
		return end.isDefined() ? end.hour() * 60 + end.minute() : 0;
	}

	/**
	 * Reports what is wrong with the window, naming its owner: undefined start or end, an end
	 * not after the start, or a step that is not positive.
	 * @return the number of errors reported
	 */
	public int validate(String owner)
	{
		int errors = 0;
		if (!start.isDefined() || !end.isDefined())
		{
			ErrorProcessor.notifyError(15020, new Object[] { owner }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		} else if (!end.greaterThan(start))
		{
			ErrorProcessor.notifyError(15021, new Object[] { owner }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}
		if (interval <= 0)
		{
			ErrorProcessor.notifyError(15022, new Object[] { owner }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}
		return errors;
	}

	/** True when start and end are set and the end is after the start. */
	public boolean isValid()
	{
		return start.isDefined() && end.isDefined() && end.greaterThan(start) && interval > 0;
	}
}
