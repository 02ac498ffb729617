package hms.model.met.snow;

import hms.model.data.DataSeriesListener;
import hms.model.data.ParameterGrid;

/**
 * Listens to one parameter grid of a gridded energy budget snow method and marks the
 * method as changed on any update, clear or replace of that grid.
 */
class GridLink extends DataSeriesListener
{
	private GriddedEnergyBudget snowModel;

	public GridLink(GriddedEnergyBudget model, ParameterGrid grid)
	{
		super(grid);
		snowModel = model;
	}

	/** Stops listening to the grid. */
	public void release()
	{
		detach();
	}

	@Override
	public void detach()
	{
		super.detach();
		snowModel = null;
	}

	@Override
	public void onUpdated(String eventCausedBy)
	{
		snowModel.setChanged(true);
	}

	@Override
	public void onCleared(String eventCausedBy)
	{
		snowModel.setChanged(true);
	}

	@Override
	public void onReplaced(String eventCausedBy, String newAssignedName)
	{
		snowModel.setChanged(true);
	}
}
