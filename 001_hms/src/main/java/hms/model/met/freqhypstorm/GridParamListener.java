/*
 * Watches one parameter grid and, whenever it is updated, cleared or replaced, marks the owning
 * GriddedPrecip2 as changed through setDataChanged(true).
 */
package hms.model.met.freqhypstorm;

import hms.model.data.DataSeriesListener;
import hms.model.data.ParameterGrid;

class GridParamListener extends DataSeriesListener
{
	final GriddedPrecip2 outer;

	private GriddedPrecip2 owner;
	
	public GridParamListener(GriddedPrecip2 outer_, GriddedPrecip2 owner, ParameterGrid param)
	{
		super(param);
		outer = outer_;

		this.owner = owner;
	}
	
	
	@Override
	public void detach()
	{
		super.detach();
		// Dropping the owner ends this listener's hold on the method once it stops watching the
		// grid.
		owner = null;
	}
	
	@Override
	public void onUpdated(String parmName)
	{
		// The three events are handled alike; the parameter names are not used.
		owner.setDataChanged(true);
	}

	@Override
	public void onCleared(String parmName)
	{
		owner.setDataChanged(true);
	}

	@Override
	public void onReplaced(String parmName, String newName)
	{
		owner.setDataChanged(true);
	}
}
