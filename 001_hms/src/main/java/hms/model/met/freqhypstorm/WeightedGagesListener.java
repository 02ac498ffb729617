/*
 * Passes gage events from a data context on to a WeightedGagesMethod. An added, removed, updated,
 * replaced or cleared gage calls notifyChanged, and a changed gage calls notifyStructureChanged.
 * Both calls mark the method modified and due for a new compute.
 */
package hms.model.met.freqhypstorm;

import hms.model.data.DataContext;
import hms.model.data.DataContextListener;
import hms.model.data.Gage;

class WeightedGagesListener extends DataContextListener {
	private WeightedGagesMethod method;
	final WeightedGagesMethod owner;

	public WeightedGagesListener(
			WeightedGagesMethod owner,
			WeightedGagesMethod method,
			DataContext container) {
		super(container);

		this.owner = owner;
		this.method = method;
	}

	@Override
	public void dispose() {
		super.dispose();
		// The parent's dispose runs first. Once the reference is cleared, later gage events have
		// no method to reach.
		method = null;
	}

	@Override
	public void onItemAdded(Gage gage) {
		method.notifyChanged();
	}

	@Override
	public void onItemRemoved(Gage gage) {
		method.notifyChanged();
	}

	@Override
	public void onItemChanged(Gage gage) {
		method.notifyStructureChanged();
	}

	@Override
	public void onItemUpdated(Gage gage) {
		method.notifyChanged();
	}

	@Override
	public void onItemReplaced(Gage gage) {
		method.notifyChanged();
	}

	@Override
	public void onItemCleared(Gage gage) {
		method.notifyChanged();
	}
}
