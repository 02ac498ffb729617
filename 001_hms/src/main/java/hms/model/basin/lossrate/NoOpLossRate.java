package hms.model.basin.lossrate;

import hms.ParameterValue;

/**
 * Observer whose add and update callbacks are left empty; the rest of its behaviour comes from
 * LossRateObserver.
 */
public class NoOpLossRate extends LossRateObserver
{
	/**
	 *  Observe a loss rate that does 'nothing'.
	 */
	public NoOpLossRate(LossRate basin)
	{
		super(basin);
	}

	public void onAdd(ParameterValue value)
	{
		//do nothing
	}

	public void onUpdate(ParameterValue value)
	{
		//do nothing
	}
}
