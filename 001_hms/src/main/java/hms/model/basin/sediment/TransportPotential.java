package hms.model.basin.sediment;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import hms.model.basin.BasinElement;
import hms.model.basin.routing.RoutingFlow;
import sedlib.Util;

/**
 * Base for per-grain transport potential. It starts disabled and without a route context, and the
 * context must be set before computeTransport() is used.
 */
public abstract class TransportPotential
{
	protected RouteContext hydroData;
	private BasinElement basin;
	protected List listeners;
	private boolean enabled;

	/**
	 * Constructor
	 * @param owner owner basin element
	 * @param numSets integer number of data sets (not used)
	 */
	public TransportPotential(BasinElement owner, int numSets)
	{
		basin = owner;
		hydroData = null;
		listeners = new ArrayList();
		
		enabled = false;
	}
	
    /**
    * Copy constructor
    * @param orig original transport potential 
    * @param owner owner basin element
    */
   public TransportPotential(TransportPotential orig, BasinElement owner)
   {
	   // The copy constructor copies nothing from orig: the context, listeners and enabled state
	   // all start fresh.
	   this.basin = owner;
	   hydroData = null;
	   listeners = new ArrayList();
	   enabled = false;
   }
   
	/**
	 * Get the implementation method
	 * @return TransportPotentialMethod route method enumeration value
	 */
	public abstract TransportPotentialMethod getPotentialMethod();

	/**
	 * Validate parameters for sediment routing
	 * @return int number of errors in input data
	 */
	public abstract int validate();
	
	/**
	 * Update grain size for routing
	 * @param lst List with grain size information
	 */
	public abstract void updateGrains(List lst);

	/**
	 * Compute sediment transport potential
	 * @param size GrainSize object
	 * @param Q double flow rate
	 * @param dt double time step (sec)
	 * @return double transport potential
	 */
	public abstract double computeTransport(GrainSize size, double Q, double dt);
	
	/**
	 * Add a listener to this model
	 * @param listener the listener to add
	 */
	public void addListener(TransportPotentialListener listener)
	{
		synchronized(listeners)
		{
			listeners.add(listener);
		}
	}

	/**
	 * Remove a listener from this model
	 * @param listener the listener to remove
	 */
	public void removeListener(TransportPotentialListener listener)
	{
		synchronized(listeners)
		{
			listeners.remove(listener);
		}
	}

	/**
	 * Set the enabled state for the transport potential
	 * @param state true or false as transport potential is or is not enabled
	 */
	public void setEnabled(boolean state)
	{
		enabled = state;
	}
	

	/**
	 * Get the enabled state for the transport potential
	 * @return boolean, true if the transport potential is enabled
	 */
	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Add details about transport potential to parameter reports
	 * @param writer PrintWriter for output
	 */
	public void printDetails(PrintWriter writer)
	{
		writer.println("     Sediment Transport Potential: " + getPotentialMethod());
	}
   
	/**
	 * Get the basin element
	 * @return BasinElement owner basin element
	 */
	protected BasinElement getBasin()
	{
		return basin;
	}
	
	/**
	 * Get the hydrograph-related data
	 * @return hydrograph-related data object
	 */
	protected RouteContext getHydroData()
	{
		return hydroData;
	}

	/**
	 * Set the hydrograph-related data
	 * @param routeContext hydrograph-related data object
	 */
	protected void setHydroData(RouteContext routeContext)
	{
		// Must be set before getHydroData(), getRouteContext() or getViscosity() are used, because
		// each of them dereferences it.
		hydroData = routeContext; 
	}

	/**
	 * Get the routing flow of the hydrograph-related data
	 * @return routing flow object
	 */
	protected RoutingFlow getRouteContext()
	{
		return getHydroData().getRoutingFlow();
	}

	/**
	 * Get the kinematic viscosity
	 * @return double kinematic viscosity
	 */
	public double getViscosity()
	{
		// Viscosity depends only on the reach temperature.
		return Util.a(getHydroData().getTemperature());
	}
	
	/**
	 * Does the method use fall velocity
	 * @return true if method uses fall velocity
	 */
	protected boolean usesFallVelocity()
	{
		// Toffaleti and Yang compute with the fall velocity of each grain size.
		return getPotentialMethod() == TransportPotentialMethod.TOFFALETI || getPotentialMethod() == TransportPotentialMethod.YANG;
	}
}
