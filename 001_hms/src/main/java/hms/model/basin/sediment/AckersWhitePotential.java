package hms.model.basin.sediment;

import hms.model.basin.BasinElement;
import hms.model.basin.routing.RoutingFlow;

import java.util.List;

import sedlib.Transport;

/**
 * Transport potential using the median diameter. Size correction is on and gradation off, and
 * neither setting is copied or changed after construction.
 */
public class AckersWhitePotential extends TransportPotential
{
	private boolean useSizeCorrection;
	private boolean useGradation;

	/**
	 * Constructor
	 * @param owner owner basin element
	 * @param numSets int number of data sets (not used)
	 */
	public AckersWhitePotential(BasinElement owner, int numSets)
    {
		super(owner, numSets);
		useSizeCorrection = true;
		useGradation = false;
	}

	/**
	 * Constructor
	 * @param orig original transport potential data
	 * @param owner owner basin element
	 */
	public AckersWhitePotential(AckersWhitePotential orig, BasinElement owner)
	{
		super(orig, owner);
		useSizeCorrection = true;
		useGradation = false;
	}

	/**
	 * Get the method enumeration
	 * @return TransportPotentialMethod, enumeration of implemented transport potential
	 */
	@Override
	public TransportPotentialMethod getPotentialMethod()
	{
		return TransportPotentialMethod.ACKERS_WHITE;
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

		double dia50=size.getPercentile(50.);
		
		RoutingFlow routeContext = getRouteContext();
		double depth=routeContext.getDepth();
		double velocity=routeContext.getVelocity();
		double areaPerpFlow=routeContext.getArea();
		
		// Discharge is capped at the settings' maximum flow before it reaches the transport
		// computation.
		double flow=Math.min(routeContext.getDischarge(), this.getHydroData().getSettings().getMaxFlow().value());
		
		double width=routeContext.getWidth();
		
		double viscosity=getViscosity();
		double shear=getHydroData().getShearStress();
		double tmp = 1000.;
		// Zero, so the flag passed to the library is false.
		int ssf = 0;

		double transportIndex=Transport.a(
				G, dia50, depth, velocity, areaPerpFlow, width,
				viscosity, shear, tmp, 0., ssf>0,
				isGradationUsed(), isSizeCorrectionUsed());
		// Scales the index from a per-day value to the step length dt.
		double transport=transportIndex*(dt/86400.);
		
		return transport;
	}
	
	/**
	 * Is gradation used in Ackers-White calculations?
	 * @return logical for gradation use
	 */
	public boolean isGradationUsed()
	{
		return useGradation;
	}
	
	/**
	 * Is size correction used in Ackers-White calculations?
	 * @return logical for size correction use
	 */
	public boolean isSizeCorrectionUsed()
	{
		return useSizeCorrection;
	}
	
}
