/*
 * Forwards every name, description, pair, update, index and count change from one solar radiation
 * gage to its GageRadiation2 by calling notifyTasks. GageRadiation2 creates one when its gage name
 * resolves to a gage, and detaches it when the name changes or on dispose.
 */
package hms.model.met.radiation;

import hms.model.data.DataListener;

/**
 *   Listens to a gage time-series data set and notifies the owning radiation of changes
 */

class GageSeriesListener extends DataListener
{
	private GageRadiation2 owner;

	public GageSeriesListener (GageRadiation2 p, GageRadiation2 controller,
		hms.model.data.TimeSeriesGage gage)
	{
		super (gage);
		// GageRadiation2 passes itself for both arguments; only the second is kept as the owner.
		owner = controller;
	}

	@Override
	public void detach ()
	{
		super.detach ();
		owner = null;
	}

	@Override
	public void onNameChanged (String old)
	{
		owner.notifyTasks ();
	}

	@Override
	public void onDescriptionChanged (String old)
	{
		owner.notifyTasks ();
	}

	@Override
	public void onPairChanged (String name, String oldValue)
	{
		owner.notifyTasks ();
	}

	@Override
	public void onUpdate ()
	{
		owner.notifyTasks ();
	}

	@Override
	public void onIndexChanged (int rowidx)
	{
		owner.notifyTasks ();
	}

	@Override
	public void onCountChanged (int deltaCount)
	{
		owner.notifyTasks ();
	}
}
