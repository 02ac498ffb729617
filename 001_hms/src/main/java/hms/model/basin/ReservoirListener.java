package hms.model.basin;

import hms.model.basin.hydraulics.HydraulicComponent;
import hms.model.basin.reservoir.AbstractReservoirRoute;
import hms.model.basin.reservoir.ReservoirMethod;
import hms.model.basin.reservoir.SedimentMethod;

/**
 * Listener attached to a reservoir, with the reservoir's own callbacks besides those of every
 * element; subclasses override the changes they need.
 */
public class ReservoirListener extends BasinComponent {

	public ReservoirListener(ReservoirElement reservoir) {
		super(reservoir);
	}

	public void routeCreated(AbstractReservoirRoute route) {}

	public void routeUpdated(AbstractReservoirRoute route) {}

	public void routeCallback(ReservoirMethod method) {}

	public void sedimentCreated(SedimentMethod sediment) {}

	public void sedimentUpdated(SedimentMethod sediment) {}

	public void hydraulicsChanged(HydraulicComponent component) {}

	public void qualityChanged(boolean routed) {}

	/** The reservoir was disposed; the listener detaches. */
	public void disposed() {
		detach();
	}
}
