/*
 * Sediment task bound to a route's sediment component; running it forwards to the route's
 * onStateChanged, which notifies the route's listeners of the component's change.
 */
package hms.model.basin.reservoir;

import hms.model.basin.sediment.SedimentComponent2;
import hms.model.basin.sediment.SedimentTask;

class SedimentStateListener extends SedimentTask {

	final SpecifiedReleaseSediment outerRoute;

	SpecifiedReleaseSediment route;

	/**
	 * Constructor for SedimentStateListener.
	 */
	SedimentStateListener (SpecifiedReleaseSediment outer, SpecifiedReleaseSediment outflow, SedimentComponent2 sediment) {
		super (sediment);
		outerRoute = outer;
		route = outflow;
	}

	@Override
	public void run () {
		route.onStateChanged();
	}

}
