package hms.model.met.freqhypstorm;

import hms.model.met.MetListener;

/**
 * Listener on one precipitation element. Registers with the element when created;
 * subclasses add the handlers for the element's own events.
 */
public class GrainSize extends MetListener
{
	public GrainSize(PrecipElement element)
	{
		super(element);
	}
}
