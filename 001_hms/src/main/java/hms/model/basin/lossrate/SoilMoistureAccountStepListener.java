/*
 * Forwards a soil moisture unit's rename and change notifications to the loss parameters, calling
 * unitChanged for both.
 */
package hms.model.basin.lossrate;

import hms.model.basin.SoilMoistureUnit;
import hms.model.basin.UnitListener;

class SoilMoistureAccountStepListener
extends UnitListener
{
	protected SoilMoistureAccountLoss parameters;

	public SoilMoistureAccountStepListener (SoilMoistureUnit unit, SoilMoistureAccountLoss parameters)
	{
		super (unit);
		this.parameters = parameters;
	}
	@Override
	public void nameChanged (String newName)
	{
		parameters.unitChanged ();
	}
	@Override
	public void changed ()
	{
		parameters.unitChanged ();
	}
}
