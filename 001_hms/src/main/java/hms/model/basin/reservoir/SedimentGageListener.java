/*
 * Watches one sediment load gage for a SpecifiedReleaseSediment and, on every gage event, marks
 * the route's basin dirty and sets its modified flag to false. The same two calls repeat in each
 * handler, so a change to one belongs in all six.
 */
package hms.model.basin.reservoir;

import hms.model.data.DataListener;
import hms.model.data.TimeSeriesGage;

class SedimentGageListener extends DataListener {

	final SpecifiedReleaseSediment outerRoute;

	private SpecifiedReleaseSediment route = null;

	public SedimentGageListener (SpecifiedReleaseSediment outer, SpecifiedReleaseSediment comp, TimeSeriesGage gage) {
		super (gage);
		outerRoute = outer;
		route = comp;
	}

	@Override
	public void detach() {
		super.detach ();
		// The route reference is dropped once the gage link is removed.
		route = null;
	}

	@Override
	public void onNameChanged (String s) {
		route.getBasin().setDirty(true);
		route.getBasin().setModified(false);
	}

	@Override
	public void onDescriptionChanged (String s) {
		route.getBasin().setDirty(true);
		route.getBasin().setModified(false);
	}

	@Override
	public void onPairChanged (String s1, String s2) {
		route.getBasin().setDirty(true);
		route.getBasin().setModified(false);
	}

	@Override
	public void onUpdate () {
		route.getBasin().setDirty(true);
		route.getBasin().setModified(false);
	}

	@Override
	public void onIndexChanged (int i) {
		route.getBasin().setDirty(true);
		route.getBasin().setModified(false);
	}

	@Override
	public void onCountChanged (int i) {
		route.getBasin().setDirty(true);
		route.getBasin().setModified(false);
	}
}
