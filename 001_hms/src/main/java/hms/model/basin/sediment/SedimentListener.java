package hms.model.basin.sediment;

import hms.ParameterValue;

/**
 * Base listener with empty callbacks. Subclasses override only the notifications they need.
 */
public class SedimentListener 
{
	protected SedimentComponent component;
	
	/**
	 * Constructor
	 * @param component SedimentComponent to which callbacks will be aimed
	 */
	public SedimentListener(SedimentComponent component)
	{
		this.component=component;
		this.component.addListener(this);
	}
	
	/**
	 * Remove connection to sediment component
	 */
	public void detach()
	{
		try
		{
			component.removeListener(this);
			// A repeated detach() hits the null component, and the caught exception turns it into
			// a no-op.
			component=null;
		}
		catch (NullPointerException e){}
	}
	
	/**
	 * Callback for notification when sediment component needs updates (refresh)
	 */
	public void onUpdate() {;}
	
	/**
	 * Callback for notification when concentration changes (refresh)
	 * @param concentration ParameterValue, concentration
	 */
	public void onConcentrationChange(ParameterValue concentration) {;}

}
