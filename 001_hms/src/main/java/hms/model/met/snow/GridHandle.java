package hms.model.met.snow;

import hms.model.data.DataSeriesListener;
import hms.model.data.ParameterGrid;

/**
 * Listens to one parameter grid and marks the owning snow model as changed on any update, clear or
 * replace of that grid.
 */
class GridHandle extends DataSeriesListener
{
	/**
	 * So we can set the model with the state changed flag after an update
	 */
	private GriddedTemperatureIndex snowModel;

	/**
	 * Constructor that needs to let us access the ability to cause the main model
	 * to have its state-changed flag set when parts of the model need to be updated.
	 *
	 * @param model The snow model to flag as changed
	 * @param grid The grid to listen to
	 */
	public GridHandle(GriddedTemperatureIndex model, ParameterGrid grid)
	{
		super(grid);
		// The model reference is held only until detach.
		snowModel = model;
	}

	/* (non-Javadoc)
	 * @see hms.model.data.DataSeriesListener#detach()
	 */
	@Override
	public void detach()
	{
		// After this the model reference is null, so no update, clear or replace event may reach
		// this handle afterwards.
		super.detach();
		// Avoid some circular references that might cause some cleanup problems
		snowModel = null;
	}

	/**
	 * Implementation of the listener process.  Marks the snow model as changed.
	 */
	@Override
	public void onUpdated(String eventCausedBy)
	{
		// The only natural place for us to do this is from the snow model, since
		// it has the ability to alter the state.
		snowModel.setChanged(true);
	}

	/* (non-Javadoc)
	 * @see hms.model.data.DataSeriesListener#onCleared(java.lang.String)
	 */
	@Override
	public void onCleared(String eventCausedBy)
	{
		// A cleared grid counts as a change just like an update.
		snowModel.setChanged(true);
	}

	/* (non-Javadoc)
	 * @see hms.model.data.DataSeriesListener#onReplaced(java.lang.String, java.lang.String)
	 */
	@Override
	public void onReplaced(String eventCausedBy, String newAssignedName)
	{
		// The only natural place for us to do this is from the snow model, since
		// it has the ability to alter the state.
		snowModel.setChanged(true);
	}

}
