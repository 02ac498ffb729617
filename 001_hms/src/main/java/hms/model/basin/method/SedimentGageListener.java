package hms.model.basin.method;

import hms.model.data.DataListener;
import hms.model.data.TimeSeriesGage;

/**
 * A class that listens for changes to the sediment gage.
 */

class SedimentGageListener extends DataListener
{
	//data
	
	//reference to the sediment method.
	private GageSedimentMethod method;
	
	//methods
	
	public SedimentGageListener(GageSedimentMethod method, GageSedimentMethod gageSedimentMethod, TimeSeriesGage gage)
	{
		super(gage);
		
		// Stores the second method argument; the first is unused.
		this.method = gageSedimentMethod;
	}
	
	/**
	 * Cleanup.
	 */
	
	public void detach()
	{
		super.detach();
		// Nulling method means any notification arriving after detach throws a
		// NullPointerException.
		method = null;
	}
	
	/**
	 * Handle name change.
	 *@param name The sediment gage name.
	 */
	
	public void onNameChanged(String name)
	{
		method.getElement().setDirty(true);
		method.getElement().setModified(false);
	}
	
	/**
	 * Handle description changed.
	 *@param description The description for the sediment gage.
	 */
	
	public void onDescriptionChanged(String description)
	{
		method.getElement().setDirty(true);
		method.getElement().setModified(false);
	}
	
	/**
	 * Handles pair changes.
	 *@param xSeriesName X - series name.
	 *@param ySeriesName Y - series name.
	 */
	
	public void onPairChanged(String xSeriesName, String ySeriesName)
	{
		method.getElement().setDirty(true);
		method.getElement().setModified(false);
	}
	
	/**
	 * Handles update notifications.
	 */
	
	public void onUpdate()
	{
		method.getElement().setDirty(true);
		method.getElement().setModified(false);
	}
	
	/**
	 * Handles index changed notifications.
	 *@param index New index.
	 */
	
	public void onIndexChanged(int index)
	{
		method.getElement().setDirty(true);
		method.getElement().setModified(false);
	}

	/**
	 * Handles value count changes.
	 *@param count New count.
	 */
	
	public void onCountChanged(int count)
	{
		method.getElement().setDirty(true);
		method.getElement().setModified(false);
	}
}
