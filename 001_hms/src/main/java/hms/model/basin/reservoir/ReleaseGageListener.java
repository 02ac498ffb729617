/*
 * Watches one flow gage for a release route and invalidates the route on every gage event, so a
 * change to the gage's name, description, pairing, data, index or count makes the route refresh
 * its listeners.
 */
package hms.model.basin.reservoir;

import hms.model.data.DataListener;
import hms.model.data.TimeSeriesGage;

class ReleaseGageListener extends DataListener {

	final ReservoirReleaseRoute outerRoute;

	private ReservoirReleaseRoute route = null;

	public ReleaseGageListener (ReservoirReleaseRoute outer, ReservoirReleaseRoute comp, TimeSeriesGage gage) {
		super (gage);
		outerRoute = outer;
		route = comp;
	}

	@Override
	public void detach () {
		super.detach ();
		// The route reference is dropped once the gage link is removed.
		route = null;
	}

	@Override
	public void onNameChanged (String s) {
		route.invalidate ();
	}

	@Override
	public void onDescriptionChanged (String s) {
		route.invalidate ();
	}

	@Override
	public void onPairChanged (String old, String s) {
		route.invalidate ();
	}

	@Override
	public void onUpdate () {
		route.invalidate ();
	}

	@Override
	public void onIndexChanged (int index) {
		route.invalidate ();
	}

	@Override
	public void onCountChanged (int count) {
		route.invalidate ();
	}
}
