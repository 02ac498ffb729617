package hms.model.basin.sediment;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinElement;
import hms.model.basin.routing.RoutingFlow;

import java.util.List;

import sedlib.Transport;

/**
 * Transport potential computed by sedlib's Transport.b from the 65th-percentile diameter, the flow
 * geometry and the fall velocity.
 */
public class ToffaletiPotential extends TransportPotential
{
	/**
	 * Constructor
	 * @param owner owner basin element
	 * @param numSets int number of data sets (not used)
	 */
	public ToffaletiPotential(BasinElement owner, int numSets)
    {
		super(owner, numSets);
	}

    /**
     * Constructor
     * @param orig original transport potential data
     * @param owner owner basin element
     */
    public ToffaletiPotential(ToffaletiPotential orig, BasinElement owner)
    {
    	super(orig, owner);
    }

	/**
	 * Get the method enumeration
	 * @return TransportPotentialMethod, enumeration of implemented transport potential
	 */
	@Override
	public TransportPotentialMethod getPotentialMethod()
	{
		return TransportPotentialMethod.TOFFALETI;
	}
	
	/**
	 * Validate parameters for sediment routing
	 * @return int number of errors in input data
	 */
	@Override
	public int validate() 
	{
		int numFound=0;
		// No arguments are substituted into the error message.
		Object[] objects=new Object[0];

		// settling velocity
		if (getBasin().getFallVelocityMethod().equals(FallVelocityMethod.UNSPECIFIED))
		{
			ErrorProcessor.notifyError(43740, objects, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			numFound++;
		}

		return numFound;
	}
	
	/**
	 * Update grain size for routing
	 * @param lst List with grain size information
	 */
	@Override
	public void updateGrains(List lst)
	{
	}
	
	/**
	 * Compute sediment transport potential
	 * @param size GrainSize object
	 * @param Q double flow rate
	 * @param dt double time step (sec)
	 * @return double transport potential
	 */
	@Override
	public double computeTransport(GrainSize size, double Q, double dt)
	{
		double G=size.getDensity();
		double dia0=size.getPercentile(65.);
		
		double phi=1.; // hydraulic shape factor
		
		// Reads hydraulics from the route context. A NullPointerException results if
		// setHydroData() has not been called.
		RoutingFlow routeContext = getHydroData().getRoutingFlow();
		double velocity=routeContext.getVelocity();
		double flow=routeContext.getDischarge();
		double width=routeContext.getWidth();
		double slope=routeContext.getSlope();
		double temperature=getHydroData().getTemperature();
		double viscosity=getViscosity();
		double um=getHydroData().getFallVelocity(size.getDiameter());
		double transportIndex=Transport.b(G, dia0, phi, velocity, flow, width, slope, um, viscosity, temperature, 0., false);
		// Scales the index by the step's fraction of a day (86400 s). Example: a 3600 s step gives
		// 1/24 of the index.
		double transport=transportIndex*(dt/86400.);
		
		return transport;
	}
}
