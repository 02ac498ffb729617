package hms.model.basin.sediment;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import hms.model.basin.ReachComponent;

/**
 * Base for routing sediment between an upstream and a downstream point of a reach. The owner is
 * held until dispose() and supplies the grade scale and reach data.
 */
public abstract class SedimentRoute 
{
	protected RouteContext owner;
	protected List listeners;

	/**
	 * Constructor.
	 * @param owner route context that owns this route
	 */
	public SedimentRoute(RouteContext owner) 
	{
		this.owner = owner;
		listeners = new ArrayList();
	}
	
	/**
	 * Detach all listeners and release the owner.
	 */
	public void dispose()
	{
		if (listeners != null && listeners.size() > 0)
		{
			// Listeners are detached from a copy because RouteListener.detach() calls
			// removeListener(), which would change the list while it is being iterated.
			synchronized (listeners)
			{
				ArrayList tmp = new ArrayList(listeners);
				for (Iterator it = tmp.iterator();it.hasNext();)
				{
					((RouteListener)it.next()).detach();
				}
				listeners.clear();
				tmp = null;
			}
		}
		
		// After dispose(), getSizeScale() and getHydroData() throw NullPointerException, because
		// both go through the owner.
		owner = null;
	}
	
	/**
	 * Get the implementation method
	 * @return SedimentRouteMethod, route method enumeration value
	 */
	public abstract SedimentRouteMethod getMethod();

	/**
	 * Get the method code for external use
	 * @return the method code for external use
	 */
	public abstract int getMethodCode();
	
	/**
	 * Route sediment for a time step
	 * @param iStep integer time step index
	 */
	public abstract void routeStep(int iStep);
	
	/**
	 * Update grain data
	 * @param lst grain information in a list
	 */
	public abstract void routeGrains(List lst);
	
	/**
	 * Route sediment during an interval
	 * @param iUpStart integer time step in upstream time series at the beginning of the interval
	 * @param iDownStart integer time step in downstream time series at the beginning of the interval
	 * @param routeInterval RouteInterval object for the interval
	 */
	public abstract void routeInterval(int iUpStart, int iDownStart, RouteInterval routeInterval);
	
	/**
	 * Apply routing between upstream and downstream points
	 * @param iStep integer index of time step
	 * @param Q double flow rate
	 * @param upstream RouteState for flux at upstream point
	 * @param downstream RouteState for flux at downstream point
	 * @return int error status (non-zero if there is an error)
	 */
	public abstract int routeSediment(int iStep, double Q, RouteState upstream, RouteState downstream);
	
	/**
	 * Add details about sediment route to parameter reports
	 * @param writer PrintWriter for output
	 */
	public void printDetails(PrintWriter writer)
	{
		writer.println("     Sediment Route Method: " + getMethod());
	}

	/**
	 * Get the route context
	 * @return RouteContext route context object
	 */
	protected RouteContext getOwner()
	{
		return owner;
	}
    
	/**
	 * Get the grain size scale
	 * @return GradeScale, grain size scale implementation
	 */
	protected GradeScale getSizeScale()
	{
		return getOwner().getGradeScale();
	}
	
	/**
	 * Get the hydrograph-related data
	 * @return hydrograph-related data object
	 */
	protected ReachComponent getHydroData()
	{
		return getOwner().getReach();
	}

	/**
	 * Add a listener to this model
	 * @param listener the listener to add
	 */
	public void addListener(RouteListener listener)
	{
		// The listener list is guarded by its own monitor, so adding and removing may happen on
		// other threads than dispose().
		synchronized(listeners)
		{
			listeners.add(listener);
		}
	}

	/**
	 * Remove a listener from this model
	 * @param listener the listener to remove
	 */
	public void removeListener(RouteListener listener)
	{
		synchronized(listeners)
		{
			listeners.remove(listener);
		}
	}

}
