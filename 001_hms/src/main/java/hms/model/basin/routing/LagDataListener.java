/*
 * Watches a DataSource through TimeSeriesListenerBase and turns every reported change (reload,
 * part, units, pathname, interval or value count) into one refresh call on the owning
 * ModifiedPulsParameters.
 */
package hms.model.basin.routing;

import hms.model.data.DataSource;
import hms.model.data.TimeSeriesListenerBase;

class LagDataListener extends TimeSeriesListenerBase {

	private ModifiedPulsParameters owner;

	public LagDataListener(ModifiedPulsParameters owner, DataSource data_source) {
		super(data_source);
		this.owner = owner;
	}

	@Override
	public void dispose() {
		// The owner is dropped only after the base listener is disposed; no callback may arrive
		// afterwards, since each one calls refresh on an owner that is then null.
		super.dispose();
		owner = null;
	}

	@Override
	public void onReload() {
		owner.refresh();
	}

	@Override
	public void onPartChanged(String newPart) {
		owner.refresh();
	}

	@Override
	public void onUnitsChanged(String newUnits) {
		owner.refresh();
	}

	@Override
	public void onPathnameChanged(String oldPathname, String newPathname) {
		owner.refresh();
	}

	@Override
	public void onIntervalChanged(int newInterval) {
		owner.refresh();
	}

	@Override
	public void onCountChanged(int newNumValues) {
		owner.refresh();
	}

}
