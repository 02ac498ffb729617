/*
 * Callbacks a ControlModel sends when its times, interval, time zone or grid write settings
 * change, or when it is saved. Each body is empty, so a subclass overrides only the events it
 * needs.
 */
package hms.model.project;

import hec.heclib.util.HecTime;

import java.util.TimeZone;

public class ControlSpecListener extends hms.model.ModelChangeListener
{
    public ControlSpecListener(ControlModel control)
    {
        super(control);
    }

    @Override
    public void detach()
    {
        super.detach();
    }

    public void startTimeChanged(HecTime time)
    {}

    public void timeZoneChanged(TimeZone timeZone)
    {}

    public void intervalChanged(int interval)
    {}

    public void endTimeChanged(HecTime time)
    {}
	
	public void gridWriteIntervalChanged(int interval)
	{}
	
	public void gridWriteTimeShiftChanged(int timeShift)
	{}

	/** The control was saved; the time is that of its last change. */
	public void onModelModified(HecTime modTime)
	{}
}
