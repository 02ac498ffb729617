package hms.model.basin.lossrate;

import hms.ParameterValue;

//
// Observer for the deficit and constant loss parameters; none of the notifications needs any work here.
//
public class SoilMoistureAccountEventListener
	extends LossRateObserver
{
	/**
	 * This takes a DeficitConstantLoss and has one empty handler per deficit and constant
	 * parameter, plus percent impervious.
	 */
	public SoilMoistureAccountEventListener (DeficitConstantLoss lossRate)
	{
		super (lossRate);
	}
	public void initialDeficitChanged (ParameterValue value)
	{

	}
	public void maximumDeficitChanged (ParameterValue value)
	{

	}
	public void constantRateChanged (ParameterValue value)
	{

	}
	public void percentImperviousChanged (ParameterValue value)
	{

	}
}
