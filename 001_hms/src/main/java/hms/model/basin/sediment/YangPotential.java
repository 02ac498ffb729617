package hms.model.basin.sediment;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinElement;
import hms.model.basin.routing.RoutingFlow;

import java.util.List;

import sedlib.Transport;

/**
 * Transport potential computed by sedlib's Transport.a from depth, velocity, slope and fall
 * velocity.
 */
public class YangPotential extends TransportPotential
{
	/**
	 * Constructor
	 * @param owner owner basin element
	 * @param numSets int number of data sets (not used)
	 */
	public YangPotential(BasinElement owner, int numSets)
    {
		super(owner, numSets);
	}

	/**
	 * Constructor
	 * @param orig original transport potential data
	 * @param owner owner basin element
	 */
	public YangPotential(YangPotential orig, BasinElement owner)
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
		return TransportPotentialMethod.YANG;
	}
	
	/**
	 * Validate parameters for sediment routing
	 * @return int number of errors in input data
	 */
	@Override
	public int validate() 
	{
		int numFound=0;
		Object[] objects=new Object[0];

		// settling velocity
		if (getBasin().getFallVelocityMethod().equals(FallVelocityMethod.UNSPECIFIED))
		{
			ErrorProcessor.notifyError(43760, objects, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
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

		RoutingFlow routeContext = getHydroData().getRoutingFlow();
		double depth=routeContext.getDepth();
		double velocity=routeContext.getVelocity();
		double width=routeContext.getWidth();
		double slope=routeContext.getSlope();
		
		double viscosity=getViscosity();
		double um=getHydroData().getFallVelocity(size.getDiameter());

		double transportIndex=Transport.a(G, depth, velocity, width, slope, um, viscosity, 1000., 0., false);
		
		// Converts the index to the step by multiplying by dt/86400.
		double transport=transportIndex*(dt/86400.);
		
		return transport;
	}

}
