/*
 * Keeps a simulation control's settings: start and end times, the time-series interval, the time
 * zone, and the grid write interval and time shift. It reads and writes them in a keyed text file.
 * load takes the name and description from the file's records, then ControlReader fills the rest;
 * saveValues writes the same keys back and ends with an End: line. The time, interval, zone and
 * grid setters change a field only when the value differs. A fire method then marks the model and
 * compute dirty and tells the ControlSpecListener observers. Changing an already set interval or
 * grid setting also marks the run log entries that use this control as modified and deletes their
 * records.
 */
package hms.model.project;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * Holds elements used in a hms control.
 */
public class ControlModel extends hms.model.ElementComputeTarget implements Comparable
{
    /**
     * Mutated in place by the setters and returned as the same object by getStartTime, so a caller
     * holding it sees later changes; listeners get copies instead.
     */
    private HecTime startTime = new HecTime();
    private HecTime endTime = new HecTime();
    /**
     * Minutes per step as validate uses it; 0 until set, and validate reports any value of 0 or
     * less.
     */
    private int interval = 0;
	/**
	 * Null until set; saveValues writes the zone lines only when it is non-null.
	 */
	private TimeZone timeZone;
	/**
	 * Integer.MIN_VALUE means not set; only a positive value is written on save or checked against
	 * the interval.
	 */
	private int gridWriteInterval;
	/**
	 * Integer.MIN_VALUE means not set: the save skips it, and the first real setting leaves the
	 * run log alone.
	 */
	private int gridWriteTimeShift;

    public int compareByName(ControlModel control)
    {
        int rc;
        String this_name = name();
        String that_name = control.name();
        // Uses the shared collator from DataSettings, the same rule setName uses to decide whether
        // a name changed.
        rc = hms.model.data.DataSettings.getCollator().compare(this_name, that_name);
        return rc;
    }

    public ControlModel(String controlName)
    {
    	
        super(controlName );
        interval = 0;
		// Both grid settings start at the not-set marker Integer.MIN_VALUE, unlike interval, which
		// starts at 0.
		gridWriteInterval =  Integer.MIN_VALUE;
		gridWriteTimeShift =  Integer.MIN_VALUE;
        // Every control built registers its name with DataSettings, including copies made by the
        // copy constructor through this one only if the superclass does so; here it is the named
        // constructors.
        hms.model.data.DataSettings.registerName(name);
    }

    /**
     * Create a ControlModel and assign it a timeZone.
     * @param controlName The name to assign this control
     * @param timeZone The time zone to use
     */
    public ControlModel(String controlName, TimeZone timeZone)
    {
    	this(controlName);
    	// Stores a clone so later changes to the caller's TimeZone object don't reach this
    	// control; a null timeZone throws NullPointerException at the clone.
    	this.timeZone = (TimeZone)timeZone.clone();
    }
    
    public ControlModel(ControlModel theControl)
    {
    	
        super(theControl);
        // The source's zone may be null; it is cloned only when present, otherwise this copy keeps
        // null.
        if (theControl.getTimeZone() != null)
        {
    	    timeZone = (TimeZone)theControl.getTimeZone().clone();
        }
        // Copied with set into this copy's own HecTime objects, so the two controls don't share
        // times.
        startTime.set(theControl.startTime);
        endTime.set(theControl.endTime);
        this.interval = theControl.interval;
		this.gridWriteInterval = theControl.getGridWriteInterval();
		this.gridWriteTimeShift = theControl.getGridWriteTimeShift();
    }
    
    /**
     * Returns null when the file is missing or the later full read by ControlReader fails;
     * otherwise the loaded control.
     */
    public static ControlModel load(String controlPath)
    {
        ControlModel control = null;
        File controlFile = new File(controlPath);
		String name = null;
		String description = null;

		BufferedReader br = null;
        try
        {
        	br = new BufferedReader(new FileReader(controlFile) );
        }
        catch (FileNotFoundException fnf)
        {
            // A missing file returns before any control is built or name registered.
            return null;
        }
        List nameData = new ArrayList(10);
        // Reads the file's key/value records; only the Control and Description keys are used from
        // this pass.
        hms.util.NameUtil.readRecords(br, nameData, false, false);
        
        String key = "Control";
        for (int i = 0; i < nameData.size(); ++i)
        {
            hms.util.ParameterRecord pr = (hms.util.ParameterRecord)nameData.get(i);
            if (pr.key.equalsIgnoreCase(key))
            {
                name = pr.value;
            }
            else if (pr.key.equalsIgnoreCase("Description"))
            {
                description = pr.value;
            }
            // Scanning stops once both have been seen; until then a later Control or Description
            // record replaces an earlier one.
            if (name != null && description != null)
            {
                break;
            }
        }
		// A missing description becomes the empty string, which saveValues treats as nothing to
		// write.
		if (description == null)
		{
			description = "";
		}
        try 
        {
			// The first reader is closed before ControlReader opens the file again; a failure to
			// close is ignored.
			br.close();
        }
		catch (java.io.IOException ioe) 
        {	
        }
        control = new ControlModel(name);
        control.setDescription(description);
         
        
        // now read the rest of the control data from the file
        hms.util.ControlReader builder = new hms.util.ControlReader();
        
        // A negative result from ControlReader means the read failed: the partly built control
        // releases its references and null is returned.
        if (builder.read(controlFile.getAbsolutePath(), control) < 0)
        {
            try
            {
                control.releaseReferences();
                control = null;
            }
            catch (NullPointerException npe) { }
        }
        return control;
    }
    
    public void setName(String name)
    {
        // A name equal under the collator is no change: nothing is registered and no dirty flag is
        // set. Otherwise both flags are set, but no ControlSpecListener callback is sent.
        if (hms.model.data.DataSettings.getCollator().compare(name, this.name) != 0)
        {
            hms.model.data.DataSettings.registerName(name);
            super.setName(name);
            setComputeDirty(true);
            setModelDirty(true);
        }
    }

    public void setStartTime(HecTime time)
    {
        // Unchanged times fire nothing, so listeners and dirty flags react only to real changes.
        if (! startTime.equalTo(time))
        {
            startTime.set(time);
            fireStartTimeChanged();
        }
    }
    
    public void setStartTimeOfDay(String time)
    {
        // Tried on a copy: "2400" is the end of the day shown, so the text alone can't tell a change.
        HecTime tmp = new HecTime(startTime);
        tmp.setTime(time);
        if (! startTime.equalTo(tmp))
        {
            startTime.setTime(time);
            fireStartTimeChanged();
        }
    }

    public void setStartDate(String date)
    {
        // Only the day is compared: a copy is set from the date text and its julian day checked
        // against the current one, so a date on the current day leaves the time and listeners
        // untouched.
        HecTime time = new HecTime(startTime);
        time.set(date);
        if (startTime.julian() != time.julian())
        {
            startTime.setDate(date);
            fireStartTimeChanged();
        }
    }

    public void setEndTime(HecTime time)
    {
        if (! endTime.equalTo(time))
        {
            endTime.set(time);
            fireEndTimeChanged();
        }
    }
    
    public void setEndTimeOfDay(String time)
    {
        // Tried on a copy: "2400" is the end of the day shown, so the text alone can't tell a change.
        HecTime tmp = new HecTime(endTime);
        tmp.setTime(time);
        if (! endTime.equalTo(tmp))
        {
            endTime.setTime(time);
            fireEndTimeChanged();
        }
    }

    public void setEndDate(String date)
    {
        // As setStartDate, only the julian day decides whether the end date changed.
        HecTime time = new HecTime(endTime);
        time.set(date);
        if (endTime.julian() != time.julian())
        {
            endTime.setDate(date);
            fireEndTimeChanged();
        }
    }

    public void setInterval(int interval)
    {
        if (this.interval != interval)
        {
            // Only a change from an already positive interval invalidates stored runs; setting the
            // first interval from 0 leaves the run log alone.
            if (this.interval > 0)
            {
                updateRunLog();
            }
            this.interval = interval;
            fireIntervalChanged();
        }
    }

    public synchronized void setTimeZone(TimeZone timeZone)
    {
		// With no zone yet, any value, even null, is stored and fired; unlike the constructors,
		// the given object is stored without cloning.
		if (this.timeZone == null || ! this.timeZone.equals(timeZone))
        {
        	this.timeZone = timeZone;
        	fireTimeZoneChanged(this.timeZone);
        }
    }
    
	public void setGridWriteInterval(int interval)
	{
		if (this.gridWriteInterval == interval)
		{
			return;
		}
		
		// Only a change from a positive grid interval invalidates runs that used this control.
		if (this.gridWriteInterval > 0)
		{
			updateRunLog();
		}

		this.gridWriteInterval = interval;
		fireGridWriteIntervalChanged(this.gridWriteInterval);
	}

	public void setGridWriteTimeShift(int timeShift)
	{
		int oldTimeShift = getGridWriteTimeShift();
		if (oldTimeShift == timeShift)
		{
			return;
		}
		
		// Any time shift other than the not-set marker, 0 and negative values included, counts as
		// set, so changing it invalidates runs.
		if (oldTimeShift != Integer.MIN_VALUE)
		{
			updateRunLog();
		}

		this.gridWriteTimeShift = timeShift;
		fireGridWriteTimeShiftChanged(this.gridWriteTimeShift);
	}

    public synchronized HecTime getStartTime()
    {
        // The live field is returned, not a copy; changing it bypasses the change check and the
        // listeners.
        return startTime;
    }

    public synchronized HecTime getEndTime()
    {
        return endTime;
    }

    public synchronized int getInterval()
    {
        return interval;
    }

    public synchronized TimeZone getTimeZone()
    {
        return timeZone;
    }
    
    public synchronized int getGridWriteInterval() {
		return gridWriteInterval;
	}

	public synchronized int getGridWriteTimeShift() {
		return gridWriteTimeShift;
	}
 
    /**
     * Counts time points including both ends: a span of 60 between the start and end values with
     * interval 15 gives 60/15 + 1 = 5. Integer division drops a remainder, so a span of 50 gives 3
     * + 1 = 4. Returns -1 when the interval isn't positive or either time is undefined.
     */
    public int getTimeStepCount()
    {
        if ((interval > 0) && startTime.isDefined() && endTime.isDefined())
        {
            return ((endTime.value() 
            		- startTime.value())/interval) + 1;
        }
        return -1;
    }

    /**
     * Reports each problem through ErrorProcessor and returns minus the number reported, so 0
     * means valid.
     */
    public int validate()
    {
        int errorCount = 0;
        if (!startTime.isDefined())
        {
            ErrorProcessor.notifyError(10955,
							new Object[] { name() }, ErrorLevel.ERROR,
							ErrorDestination.DISPLAYLIST);
            --errorCount;
        }
        if (!endTime.isDefined())
        {
            ErrorProcessor.notifyError(10956, new Object[] { name() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            --errorCount;
        }
        if (interval <= 0)
        {
            ErrorProcessor.notifyError(10950, new Object[] { name() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            --errorCount;
        }
        if (startTime.greaterThan(endTime))
        {
            ErrorProcessor.notifyError(10951, new Object[] { name() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            --errorCount;
        }
        // The step checks need defined times, a positive interval and a start not after the end,
        // so any earlier error ends the check here.
        if(errorCount < 0)
        {
            return errorCount;
        }
        
        // Number of whole intervals between start and end.
        int timeSteps = getTimeStepCount() - 1;
        if (timeSteps < 0)
        {
            ErrorProcessor.notifyError(10950,
            							new Object[] { name() }, 
            							ErrorLevel.ERROR, 
            							ErrorDestination.DISPLAYLIST);
            --errorCount;
        }
        else if (timeSteps == 0)
        {
            // A start equal to the end, or a span shorter than one interval, leaves no full step.
            ErrorProcessor.notifyError(10952, 
            							new Object[] { name() }, 
            							ErrorLevel.ERROR, 
            							ErrorDestination.DISPLAYLIST);
            --errorCount;
        }
        else
        {
            // The span must be a whole number of intervals: with start 0000, interval 15 and 3
            // steps the copy lands on 0045, so an end of 0050 is reported.
            HecTime chkTime = new HecTime(startTime);
            chkTime.addMinutes(timeSteps * interval);
            if ( ! chkTime.equalTo(endTime))
            {
                ErrorProcessor.notifyError(10952, new Object[] { name() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                --errorCount;
            }
        }
		int gridWriteInterval = getGridWriteInterval();
		int timeSeriesInterval = getInterval();
		// A grid interval that is set must not be shorter than the time-series interval; the
		// not-set marker and 0 skip this check.
		if ((gridWriteInterval > 0)
			  && (gridWriteInterval < timeSeriesInterval))
		{
				ErrorProcessor.notifyError(10958, new Object[] { name() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				--errorCount;
		}
        return errorCount;
    }

    public int saveValues(String controlPath)
    {
        // A clean control isn't written; 0 is returned as for success.
        if (!modelDirty())
        {
            return 0;
        }
        // When saving isn't allowed, a warning is shown and 0 returned, so callers see no failure
        // and the dirty flag stays set.
        if (!savePermitted())
        {
			ErrorProcessor.notifyError(
				10215, null, 				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return 0;
        }
        modelModified();

		HecTime time = null;
        File controlFile = new File(controlPath);
        // A missing file is created first so canWrite can be asked; if creation fails, canWrite is
        // false and error 10953 is reported.
        if (!controlFile.exists())
        {
            try
            {
                controlFile.createNewFile();
            }
            catch (IOException ioe) { }
        }

        if (!controlFile.canWrite())
        {
            ErrorProcessor.notifyError(10953,
            				new Object[] { controlPath }, 
            				ErrorLevel.ERROR, 
            				ErrorDestination.DISPLAYLIST);
            return -1;
        }

		PrintWriter controlWriter = null;
        try
        {
			// FileWriter truncates the file, so the whole control is rewritten on each save.
			controlWriter = new PrintWriter(
                				new FileWriter(controlFile) );
            // Each value goes on its own key line, indented five spaces, in the key/value form
            // load reads back.
            controlWriter.println("Control: " + name);
            if (description.length() > 0)
            {
                controlWriter.println("     Description: " + description);
            }
            // The modified date and time are written only when modTime is defined, converted
            // through NameUtil.convertTime.
            if (modTime.isDefined())
            {
                time = hms.util.NameUtil.convertTime(modTime);
                controlWriter.println("     Last Modified Date: " 
                						+ time.date());
                controlWriter.println("     Last Modified Time: " 
                						+ time.time());
            }
            controlWriter.println("     Version: " 
            			+ hms.Version.versionAtLevel(3));
            TimeZone timeZone = getTimeZone();
            if (timeZone != null)
            {
                controlWriter.println("     Time Zone ID: " 
                						+ timeZone.getID());
                controlWriter.println("     Time Zone GMT Offset: " 
                						+ timeZone.getRawOffset());				
            }
            if (startTime.isDefined())
            {
                controlWriter.println("     Start Date: " + startTime.date());
                controlWriter.println("     Start Time: " + startTime.time());
            }
            if (endTime.isDefined())
            {
                controlWriter.println("     End Date: " + endTime.date());
                controlWriter.println("     End Time: " + endTime.time());
            }
            // The interval is skipped only at Integer.MIN_VALUE, so the initial 0 is written.
            if (interval != Integer.MIN_VALUE)
            {
                controlWriter.println("     Time Interval: " + interval);
            }
			if (gridWriteInterval > 0)
			{
				controlWriter.println("     Grid Write Interval: " + gridWriteInterval);
			}
			int oldGridWriteTimeShift = getGridWriteTimeShift();
			if (oldGridWriteTimeShift != Integer.MIN_VALUE)
			{
				controlWriter.println("     Grid Write Time Shift: " + oldGridWriteTimeShift);
			}
            controlWriter.println("End:");
            // PrintWriter hides write errors, so checkError is turned into an IOException to reach
            // the shared error handling below.
            if (controlWriter.checkError())
            {
                throw new IOException(controlPath);
            }
        }
        catch (IOException ioe)
        {
            System.out.println("File IO Exception: " + controlPath);
            System.out.println(ioe.getMessage());
            ioe.printStackTrace();
            ErrorProcessor.notifyError(10954, 
            				new Object[] { controlPath }, 
            				ErrorLevel.ERROR, 
            				ErrorDestination.DISPLAYLIST );
            return -1;
        }
        finally
        {
			// Closed on every path; the writer is null only if opening the file failed.
			if (controlWriter != null)
			{
	            controlWriter.close();
			}
        }
        // Only after a full write is the dirty flag cleared and the listeners told of the save.
        setModelDirty(false);
        notifyModelModified();
        return 0;
    }

    /**
     * Marks the run log entries that use this control as modified
     *   and deletes their records.
     */
    private void updateRunLog()
    {
        // Runs are matched to this control by name, ignoring case; with no run log or no runs
        // nothing happens.
        RunManager log = hms.model.data.DataManager.getProject().runLog();
        RunLogEntry entry = null;
        if (log == null)
        {
            return;
        }
        List runLogEntries = log.getRuns();
        if ((runLogEntries == null) || (runLogEntries.size() == 0))
        {
            return;
        }
        for (int i = 0; i < runLogEntries.size(); ++i)
        {
            entry = (RunLogEntry)runLogEntries.get(i);
            if (name.compareToIgnoreCase(entry.getControl()) == 0)
            {
                entry.setModified(true);
                entry.deleteRecords();
            }
        }
    }

    protected void fireStartTimeChanged()
    {
        // Any start time change makes both the saved file and the computed results stale.
        setModelDirty(true);
        setComputeDirty(true);
        
        // copy the list of listeners to avoid concurrent modification problems
        // if the method removeListener() is called during a notification
        List list = null;
        synchronized(observers)
        {
            list = new ArrayList(observers);
        }

        // Listeners get a copy, so they can't change startTime behind the setter.
        HecTime timeCopy = new HecTime(startTime);
        Iterator iterator = list.iterator();
        while(iterator.hasNext())
        {
            try
            {
                // Observers that aren't ControlSpecListener throw ClassCastException at this cast
                // and are skipped.
                ControlSpecListener specListener 
                	= (ControlSpecListener)iterator.next();
                specListener.startTimeChanged(timeCopy);
            }
            catch (ClassCastException cce) { }
        }
    }

    protected void fireEndTimeChanged()
    {
        setModelDirty(true);
        setComputeDirty(true);
        
        // copy the list of listeners to avoid concurrent modification 
        // problems if the method removeListener() is called during 
        // a notification
        List list = null;
        synchronized(observers)
        {
            list = new ArrayList(observers);
        }

        HecTime timeCopy = new HecTime(endTime);
        Iterator iterator = list.iterator();
        while(iterator.hasNext())
        {
            try
            {
                ControlSpecListener specListener 
                	= (ControlSpecListener)iterator.next();
                specListener.endTimeChanged(timeCopy);
            }
            catch(ClassCastException cce) {}
        }
    }

    protected void fireIntervalChanged()
    {
        setModelDirty(true);
        setComputeDirty(true);
        
        // copy the list of listeners to avoid concurrent modification 
        // problems if the method removeListener() is called during 
        // a notification
        List list = null;
        synchronized(observers)
        {
            list = new ArrayList(observers);
        }

        Iterator iterator = list.iterator();
        while(iterator.hasNext())
        {
            try
            {
                ControlSpecListener specListener 
                	= (ControlSpecListener)iterator.next();
                // The int is passed by value, so no copy is needed as for the times.
                specListener.intervalChanged(interval);
            }
            catch (ClassCastException ce) { }
        }
    }

    private void fireTimeZoneChanged(TimeZone value)
    {
        setModelDirty(true);
        setComputeDirty(true);

        // copy the list of listeners to avoid concurrent modification 
        // problems if the method removeListener() is called during 
        // a notification
        List list = null;
        synchronized(observers)
        {
            list = new ArrayList(observers);
        }

        Iterator iterator = list.iterator();
        while(iterator.hasNext())
        {
            try
            {
                ControlSpecListener specListener 
                	= (ControlSpecListener)iterator.next();
                specListener.timeZoneChanged(value);
            }
            catch (ClassCastException ce) { }
        }
    }
	
	private void fireGridWriteIntervalChanged(int value)
	{
		setModelDirty(true);
		setComputeDirty(true);
		
		// copy the list of listeners to avoid concurrent modification
		// problems if the method removeListener() is called during a
		// notification
		List list = null;
		synchronized(observers)
		{
			list = new ArrayList(observers);
		}
		
		Iterator iterator = list.iterator();
		while(iterator.hasNext())
		{
			try
			{
				ControlSpecListener specListener = (ControlSpecListener)iterator.next();
				specListener.gridWriteIntervalChanged(value);
			}
			catch(ClassCastException cce){}
		}
	}

	private void fireGridWriteTimeShiftChanged(int value)
	{
		setModelDirty(true);
		setComputeDirty(true);
		
		// copy the list of listeners to avoid concurrent modification
		// problems if the method removeListener() is called during a
		// notification
		List list = null;
		synchronized(observers)
		{
			list = new ArrayList(observers);
		}

		Iterator iterator = list.iterator();
		while(iterator.hasNext())
		{
			try
			{
				ControlSpecListener specListener = (ControlSpecListener)iterator.next();
				specListener.gridWriteTimeShiftChanged(value);
			}
			catch(ClassCastException cce){}
		}
	}

	/** Tells the listeners that the control was saved, with the time of its last change. */
	protected void notifyModelModified()
	{
		List list = null;
		synchronized(observers)
		{
			list = new ArrayList(observers);
		}

		// Listeners get a copy of modTime; unlike the fire methods, this sets no dirty flag, since
		// it follows a save.
		HecTime timeCopy = new HecTime(modTime);
		Iterator iterator = list.iterator();
		while(iterator.hasNext())
		{
			try
			{
				ControlSpecListener specListener = (ControlSpecListener)iterator.next();
				specListener.onModelModified(timeCopy);
			}
			catch(ClassCastException cce){}
		}
	}

    /**
     * Builds a SimWindow from the current start, end, interval, zone and grid settings; the start
     * and end passed are the live fields.
     */
    public SimWindow createTimeWindow()
    {
		SimWindow window = new SimWindow(getStartTime(), 
										 getEndTime(), 
										 getInterval() );
		
		window.setTimeZone(getTimeZone());
		window.setGridWriteInterval(getGridWriteInterval());
		window.setGridWriteTimeShift(getGridWriteTimeShift());

		return window;
    }

    /**
     * Compares this control to another by name.
     * @param controlObj the control with which to compare this one
     * @return a negative integer, zero, or a positive integer as this control is 
     * less than, equal to, or greater than the specified control.
     */
    public int compareTo(Object controlObj)
    {
        // Any argument that isn't a ControlModel throws ClassCastException.
        return compareByName((ControlModel)controlObj);
    }


}
