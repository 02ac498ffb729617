package hms.model.basin.sediment;

import java.util.List;

/**
 * Routing method that does no transport: sediment passes from upstream to downstream unchanged,
 * and the step, grain and interval hooks are no-ops.
 */
public class NoSedimentRoute extends SedimentRoute
{
	/**
	 * Constructor
	 */
	public NoSedimentRoute(RouteContext owner) {
		super(owner);
	}
    
	/**
	 * Constructor
	 */
	public NoSedimentRoute(NoSedimentRoute orig, RouteContext owner) {
		// There is no state to copy, so the original is ignored.
		super(owner);
	}
	
	/**
	 * Get the implementation method
	 * @return SedimentRouteMethod, implementation method enumeration value
	 */
	@Override
	public SedimentRouteMethod getMethod() {
		return SedimentRouteMethod.NONE;
	}
	
	/**
	 * Get the method code for external use
	 * @return the method code for external use
	 */
	@Override
	public int getMethodCode() {
		return 0;
	}
	
	/**
	 * Route the sediment for the time step
	 * @param iStep integer index for current time step
	 */
	@Override
	public void routeStep(int iStep) {
		;
	}
	
	/**
	 * Update data from new grain size distribution
	 * @param grains List with grain size information
	 */
	@Override
	public void routeGrains(List grains) {
		;
	}

	/**
	 * Route sediment during an interval
	 * @param iUpStart integer index for starting time step in upstream array
	 * @param iDownStart integer index for starting time step in downstream array
	 * @param routeInterval RouteInterval data object
	 */
	@Override
	public void routeInterval(int iUpStart, int iDownStart, RouteInterval routeInterval) {
		;
	}
	
	/**
	 * Pass the upstream state to the downstream point unchanged
	 * @param iStep integer index of time step
	 * @param Q double flow rate
	 * @param upstream RouteState for flux at upstream point
	 * @param downstream RouteState for flux at downstream point
	 * @return int error status (always 0)
	 */
	@Override
	public int routeSediment(int iStep, double Q, RouteState upstream, RouteState downstream) {
		// Copy first, then reset. Resetting upstream first would pass an empty state downstream.
		downstream.copyFrom(upstream);
		// Clearing upstream keeps the same flux from being passed down again on a later step.
		upstream.reset();
		return 0;
	}

}
