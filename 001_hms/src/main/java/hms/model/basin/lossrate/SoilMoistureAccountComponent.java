/*
 * Keeps the soil moisture account loss parameters beside the basin manager component, where
 * subclasses reach them through the protected field.
 */
package hms.model.basin.lossrate;

import hms.model.basin.BasinManager;
import hms.model.basin.ManagerComponent;

class SoilMoistureAccountComponent
extends ManagerComponent
{
	protected SoilMoistureAccountLoss parameters;

	public SoilMoistureAccountComponent (BasinManager manager, SoilMoistureAccountLoss params)
	{
		super (manager);
		parameters = params;
	}
}
