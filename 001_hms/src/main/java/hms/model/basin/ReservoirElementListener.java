/*
 * Narrows the reservoir callbacks to a few hooks that subclasses override, each empty here. Route
 * creation goes to onRouteChange, route updates to onRouteUpdate, hydraulic changes to
 * onComponentChange, and the route method and sediment callbacks all go to onReservoirChange.
 * qualityChanged and disposed keep the inherited behaviour.
 */
package hms.model.basin;

import hms.model.basin.hydraulics.HydraulicComponent;
import hms.model.basin.reservoir.AbstractReservoirRoute;
import hms.model.basin.reservoir.ReservoirMethod;
import hms.model.basin.reservoir.SedimentMethod;

/**
 * A reservoir listener told of changes by kind: the route made or updated, an outlet structure
 * changed, or another change to the reservoir.
 */
public class ReservoirElementListener extends ReservoirListener {

	public ReservoirElementListener(ReservoirElement reservoir) {
		super(reservoir);
	}

	@Override
	public void routeCreated(AbstractReservoirRoute route) {
		onRouteChange(route);
	}

	@Override
	public void routeUpdated(AbstractReservoirRoute route) {
		onRouteUpdate(route);
	}

	@Override
	public void hydraulicsChanged(HydraulicComponent component) {
		onComponentChange(component);
	}

	/**
	 * This callback and both sediment callbacks go to the same hook without their argument, so an
	 * override cannot tell which one fired.
	 */
	@Override
	public void routeCallback(ReservoirMethod method) {
		onReservoirChange();
	}

	@Override
	public void sedimentCreated(SedimentMethod sediment) {
		onReservoirChange();
	}

	@Override
	public void sedimentUpdated(SedimentMethod sediment) {
		onReservoirChange();
	}

	public void onRouteChange(AbstractReservoirRoute route) {}

	public void onRouteUpdate(AbstractReservoirRoute route) {}

	public void onComponentChange(HydraulicComponent component) {}

	public void onReservoirChange() {}

	public void onConnectionChange(ConnectionEvent connection) {}
}
