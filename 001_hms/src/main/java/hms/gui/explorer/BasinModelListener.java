/*
 * Listener that turns callbacks about one basin element into requests for the ExplorerPanel to
 * show that element's outlet later. Routing, sediment method and value updates all lead to the
 * same showOutletLater call, with the observed element cast to BasinElement2. After release clears
 * the panel reference, any further callback throws a NullPointerException, which is caught, so
 * late notifications are dropped quietly.
 */
package hms.gui.explorer;

import hms.model.basin.BasinElement2;
import hms.model.basin.ReservoirElement2;
import hms.model.basin.reservoir.AbstractReservoirRoute;
import hms.model.basin.reservoir.SedimentMethod;

/**
 * Observes a basin
 * 
 */
public class BasinModelListener extends ReservoirElement2 {
	private ExplorerPanel explorer;

	/**
	 * Constructor
	 * 
	 * @param explorer
	 * @param basin
	 */
	public BasinModelListener(ExplorerPanel explorer, BasinElement2 basin) {
		super(basin);
		this.explorer = explorer;
	}

	/**
	 * Dereference any objects for garbage collection.
	 */
	@Override
	public void release() {
		super.release();
		this.explorer = null;
	}

	@Override
	public void setRouting(AbstractReservoirRoute reservoirRoute) {
		try {
			this.explorer.showOutletLater((BasinElement2) getElement());
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void updateValues() {
		try {
			this.explorer.showOutletLater((BasinElement2) getElement());
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void setSedimentMethod(SedimentMethod sedimentData) {
		try {
			this.explorer.showOutletLater((BasinElement2) getElement());
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}
}
