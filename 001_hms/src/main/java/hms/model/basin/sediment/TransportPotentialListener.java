package hms.model.basin.sediment;

/**
 * Registers with the potential on construction, and detach() removes it.
 */
public class TransportPotentialListener 
{
	protected TransportPotential potential;
	
	/**
	 * Constructor
	 * @param potential TransportPotential to which callbacks will be aimed
	 */
	public TransportPotentialListener(TransportPotential potential)
	{
		this.potential=potential;
		this.potential.addListener(this);
	}
	
	/**
	 * Detach this listener from the associated transport potential
	 */
	public void detach()
	{
		try
		{
			potential.removeListener(this);
			// A second detach() finds potential null and is silently ignored.
			potential=null;
		}
		catch (NullPointerException e){}
	}
	
}
