package hms.model.basin.hydraulics;

import hms.ParameterValue;

/**
 * Adds the coefficient callback, which OutletControl sends only to listeners of this type.
 */
public class OutletControlListener extends SpillwayListener
{
	public OutletControlListener(OutletControl spillway)
	{
		super(spillway);
	}

	/**
	 * Method called when the weir coefficient has changed
	 * @param coefficient The new coefficient
	 */
	public void onCoefficientChanged(ParameterValue coefficient)
	{
	}
}
