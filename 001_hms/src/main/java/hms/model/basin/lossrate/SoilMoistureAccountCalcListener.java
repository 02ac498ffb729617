/*
 * Attaches a LossRateObserver to a SoilMoistureAccountLoss, with one callback for each initial
 * storage, capacity, rate and routing coefficient parameter.
 */
package hms.model.basin.lossrate;

import hms.ParameterValue;

//
// Observer for the soil moisture account parameters; none of the notifications needs any work here.
//
public class SoilMoistureAccountCalcListener
	extends LossRateObserver
{
	/**
	 * The loss rate goes only to the LossRateObserver constructor; this class keeps no reference
	 * to it.
	 */
	public SoilMoistureAccountCalcListener (SoilMoistureAccountLoss lossRate)
	{
		super (lossRate);
	}
	/**
	 * The callbacks receive the changed ParameterValue but never read it.
	 */
	public void soilInitialStorageChanged (ParameterValue value)
	{

	}
	public void gw1InitialStorageChanged (ParameterValue value)
	{

	}
	public void gw2InitialStorageChanged (ParameterValue value)
	{

	}
	public void soilInfiltrationRateChanged (ParameterValue value)
	{

	}
	public void soilStorageCapacityChanged (ParameterValue value)
	{

	}
	public void soilTensionCapacityChanged (ParameterValue value)
	{

	}
	public void soilPercolationRateChanged (ParameterValue value)
	{

	}
	public void gw1StorageCapacityChanged (ParameterValue value)
	{

	}
	public void gw1RouteCoefficientChanged (ParameterValue value)
	{

	}
	public void gw1PercolationRateChanged (ParameterValue value)
	{

	}
	public void gw2StorageCapacityChanged (ParameterValue value)
	{

	}
	public void gw2RouteCoefficientChanged (ParameterValue value)
	{

	}
	public void gw2PercolationRateChanged (ParameterValue value)
	{

	}
	/**
	 * Both the listener type and the csc flag are ignored.
	 */
	public void notifyListener (int listenerType, boolean csc)
	{

	}
}
