/*
 * Base listener built on a Gage that leaves the gage-item callbacks empty, so a subclass such as
 * DataItemListener overrides only those it needs.
 */
package hms.model.data;

import hms.ParameterValue;
import hms.model.ModelListener;

public class ItemListener extends ModelListener
{
	public ItemListener(Gage source)
	{
		super(source);
	}

	public void gageAdded(TimeSeriesGage gage)
	{
	}

	public void itemAdded(ParameterValue id)
	{
	}

	public void itemRemoved(ParameterValue id)
	{
	}

	public void itemChanged()
	{
	}

	public void gageRemoved(TimeSeriesGage source)
	{
	}
}
