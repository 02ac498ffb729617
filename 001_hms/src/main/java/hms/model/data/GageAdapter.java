/*
 * Gives empty versions of the gage-model callbacks so subclasses such as PrecipGageListener
 * override only the events they need. The DataStore goes to the ModelChangeListener superclass,
 * and detach only defers to it.
 */
package hms.model.data;

import hec.heclib.util.HecTime;

import hms.model.ModelChangeListener;

public class GageAdapter extends ModelChangeListener
{
	public GageAdapter(DataStore dss)
	{
		super(dss);
	}

	public void detach()
	{
		super.detach();
	}

	public void gageAdded(TimeSeriesGage source)
	{
	}

	public void gageRemoved(TimeSeriesGage source)
	{
	}

	public void gageRenamed(String oldName, TimeSeriesGage source)
	{
	}

	public void gageRangeChanged(TimeSeriesGage source, HecTime startTime, HecTime endTime, HecTime newStart, HecTime newEnd)
	{
	}

	public void gageStartChanged(TimeSeriesGage source, HecTime startTime, HecTime newTime)
	{
	}

	public void gageEndChanged(TimeSeriesGage source, HecTime endTime, HecTime newTime)
	{
	}
}
