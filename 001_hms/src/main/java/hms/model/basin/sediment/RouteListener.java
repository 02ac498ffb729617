package hms.model.basin.sediment;

import hms.model.basin.ReachComponent;

/**
 * Registers itself with the route on construction, so every instance is reachable from the route
 * until detach().
 */
public class RouteListener 
{
	private SedimentRoute route;
	
	/**
	 * Constructor
	 * @param route SedimentRoute to which callbacks will be aimed
	 */
	public RouteListener(SedimentRoute route)
	{
		this.route=route;
		this.route.addListener(this);
	}
	
	/**
	 * Remove connection to sediment route
	 */
	public void detach()
	{
		try
		{
			route.removeListener(this);
			// On a second detach() the route is already null, and the caught NullPointerException
			// makes the repeat call a no-op.
			route=null;
		}
		catch (NullPointerException e){}
	}
	
	/**
	 * Get the hydrograph-related data
	 * @return hydrograph-related data object
	 */
	protected ReachComponent getHydroData()
	{
		return route.getOwner().getReach();
	}

}
