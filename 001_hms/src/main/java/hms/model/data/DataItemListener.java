/*
 * Relays events from one gage item to its DataContext. Changes to a parameter value become
 * onItemUpdated, a gage being added becomes onItemChanged and itemChanged becomes onItemSelected.
 * detach nulls the context, after which the NullPointerException from a late event is caught and
 * that event is dropped.
 */
package hms.model.data;

import hms.ParameterValue;

class DataItemListener extends ItemListener
{
	private DataContext dataSet;
	private DataContext dataContext;

	public DataItemListener(DataContext dc, DataContext dsl, Gage gage)
	{
		super(gage);
		dataContext = dc;
		dataSet = dsl;
	}

	public void detach()
	{
		super.detach();

		//and now get rid of ourself
		dataSet = null;
	}

	public void itemAdded(ParameterValue value)
	{
		try{
		Gage source = (Gage)component;
		dataSet.onItemUpdated(source);
		}catch(NullPointerException ignore){}
	}

	public void itemRemoved(ParameterValue value)
	{
		try{
		Gage source = (Gage)component;
		dataSet.onItemUpdated(source);
		}catch(NullPointerException ignore){}
	}

	public void gageAdded(TimeSeriesGage source)
	{
		try{
		Gage gage = (Gage)component;
		dataSet.onItemChanged(gage.getName());
		}catch(NullPointerException ignore){}
	}

	public void itemChanged()
	{
		try{
		Gage gage = (Gage)component;
		dataSet.onItemSelected(gage.getName());
		}catch(NullPointerException ignore){}
	}
}
