package hms.model.basin.reservoir;

import hec.heclib.util.HecDouble;

/**
 * Observer of a reservoir route told when an initial condition (elevation, outflow or storage)
 * changes; subclasses override setInitialValue.
 */
public class InitialValueListener extends ReservoirObserver {

	public InitialValueListener(AbstractReservoirRoute route) {
		super(route);
	}

	public void setInitialValue(ReservoirInitialVariable variable, HecDouble value) {}
}
