package hms.model.basin.sediment;

import hms.model.basin.BasinElement;

import java.util.List;

/**
 * Transport potential that is always zero. It needs no route context and never reports a
 * validation error.
 */
public class NonePotential extends TransportPotential
{
	/**
	 * Constructor
	 * @param owner owner basin element
	 * @param numSets int number of data sets (not used)
	 */
	public NonePotential(BasinElement owner, int numSets)
    {
		super(owner, numSets);
	}

	/**
	 * Get the method enumeration
	 * @return TransportPotentialMethod, enumeration of implemented transport potential
	 */
	@Override
	public TransportPotentialMethod getPotentialMethod()
	{
		return TransportPotentialMethod.NONE;
	}
	
	/**
	 * Validate parameters for sediment routing
	 * @return int number of errors in input data
	 */
	@Override
	public int validate() 
	{
		return 0;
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
	 * @return double transport potential (always 0)
	 */
	@Override
	public double computeTransport(GrainSize size, double Q, double dt)
	{
		return 0.;
	}

}
