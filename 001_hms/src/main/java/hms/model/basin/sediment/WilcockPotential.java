package hms.model.basin.sediment;

import hms.model.basin.BasinElement;
import hms.model.basin.routing.RoutingFlow;

import java.util.List;

import sedlib.Transport;

/**
 * Transport potential computed by sedlib's Transport.c. Validation always passes.
 */
public class WilcockPotential extends TransportPotential
{
	/**
	 * Constructor
	 * @param owner owner basin element
	 * @param numSets int number of data sets (not used)
	 */
	public WilcockPotential(BasinElement owner, int numSets)
    {
		super(owner, numSets);
	}

    /**
     * Constructor
     * @param orig original transport potential data
     * @param owner owner basin element
     */
    public WilcockPotential(WilcockPotential orig, BasinElement owner)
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
		return TransportPotentialMethod.WILCOCK;
	}
	
	/**
	 * Validate parameters for sediment routing
	 * @return int number of errors in input data
	 */
	@Override
	public int validate() 
	{
		int numFound=0;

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
		// Geometric mean of D84 and D16. Example: 4 and 1 give 2.
		double dia0=Math.sqrt(size.getPercentile(84.)*size.getPercentile(16.));
		
		double phi=1.; // hydraulic shape factor
		double mixed=0.;
		// Graded material switches on the mixed-size flag passed to the library.
		if (size.isGraded()) mixed=1.;
		
		RoutingFlow routeContext = getHydroData().getRoutingFlow();
		double area=routeContext.getArea();
		double flow=routeContext.getDischarge();
		double width=routeContext.getWidth();
		double shear=getHydroData().getShearStress();
		// A very large critical value, close to the float maximum.
		double tc=3.4E38;
		
		double transportIndex=Transport.c(
			G, dia0, phi, mixed, area, flow, width, shear, 1000., tc, 0., false);
		double transport=transportIndex*(dt/86400.);
		
		return transport;
	}
}
