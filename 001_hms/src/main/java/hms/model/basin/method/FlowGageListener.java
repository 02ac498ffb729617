package hms.model.basin.method;

import hms.model.data.DataListener;
import hms.model.data.TimeSeriesGage;

/**
 * A class that listens for changes to the flow gage.
 */

class FlowGageListener extends DataListener
{
	//data
	
	//reference to the flow method.
	private GageFlowMethod method;
	
	//methods
	
	public FlowGageListener(GageFlowMethod method, GageFlowMethod gageFlowMethod, TimeSeriesGage gage)
	{
		super(gage);
		
		// Only the third argument's reference is kept; the first argument is not stored.
		this.method = gageFlowMethod;
	}
	
	/**
	 * Cleanup.
	 */
	
	public void detach()
	{
		super.detach();
		// After detach, any later notification would throw, since method is null.
		method = null;
	}
	
	/**
	 * Handle name change.
	 *@param name The flow gage name.
	 */
	
	public void onNameChanged(String name)
	{
		method.getSource().setDirty(true);
		method.getSource().setModified(false);
	}
	
	/**
	 * Handle description changed.
	 *@param description The description for the flow gage.
	 */
	
	public void onDescriptionChanged(String description)
	{
		method.getSource().setDirty(true);
		method.getSource().setModified(false);
	}
	
	/**
	 * Handles pair changes.
	 *@param xSeriesName X - series name.
	 *@param ySeriesName Y - series name.
	 */
	
	public void onPairChanged(String xSeriesName, String ySeriesName)
	{
		method.getSource().setDirty(true);
		method.getSource().setModified(false);
	}
	
	/**
	 * Handles update notifications.
	 */
	
	public void onUpdate()
	{
		method.getSource().setDirty(true);
		method.getSource().setModified(false);
	}
	
	/**
	 * Handles index changed notifications.
	 *@param index New index.
	 */
	
	public void onIndexChanged(int index)
	{
		method.getSource().setDirty(true);
		method.getSource().setModified(false);
	}

	/**
	 * Handles value count changes.
	 *@param count New count.
	 */
	
	public void onCountChanged(int count)
	{
		method.getSource().setDirty(true);
		method.getSource().setModified(false);
	}
}
