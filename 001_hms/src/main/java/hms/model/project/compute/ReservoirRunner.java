/*
 * Listens to one reservoir and forwards its changes to the owning BasinRunner. Component and link
 * changes make the runner collect its network again and recompute its flags. Outflow, storage,
 * hydraulics, reset, enabled, active and dirty changes copy the reservoir's current state into the
 * runner's collected element of the same name.
 */
package hms.model.project.compute;

import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinElement3;
import hms.model.basin.ReservoirElement2;
import hms.model.basin.hydraulics.HydraulicComponent;
import hms.model.basin.reservoir.AbstractReservoirRoute;

import java.util.List;

/**
 * Passes changes of a reservoir on to its basin runner.
  */
class ReservoirRunner
	extends ReservoirElement2 {
	/**
	 * Nulled by dispose; later events raise NullPointerException, which each handler catches so
	 * the event is dropped.
	 */
	protected BasinRunner runner;

	public ReservoirRunner(final BasinElement2 p,
		final BasinRunner br) {
		super(p);
		this.runner = br;

	}

	@Override
	public void dispose() {
		super.dispose();

		runner = null;
	}

	@Override
	public void onComponentsChanged(List components) {
		try {
			// If the runner has no root element, its collected list is dropped and nothing is
			// rebuilt.
			runner.refreshComponents();
		}
		catch(NullPointerException npe) {
			// runner already disposed
		}
	}

	@Override
	public void onLinkChanged(BasinChangeEvent bce) {
		try {
			runner.refreshComponents();
		}
		catch(NullPointerException npe) {
			// runner already disposed
		}
	}

	@Override
	public void onOutflowChanged(final AbstractReservoirRoute rr) {
		try {
			runner.syncComponent(getElement());
		}
		catch(NullPointerException npe) {
			// runner already disposed
		}
	}

	@Override
	public void onStorageChanged(final AbstractReservoirRoute storageTable) {
		try {
			runner.syncComponent(getElement());
		}
		catch(NullPointerException npe) {
			// runner already disposed
		}
	}

	@Override
	public void onHydraulicsChanged(final HydraulicComponent hydraulics) {
		try {
			runner.syncComponent(getElement());
		}
		catch(NullPointerException npe) {
			// runner already disposed
		}
	}

	@Override
	public void onReset() {
		try {
			// A reset is handled like any property change: the collected copy is overwritten from
			// the reservoir, and the network is not collected again.
			runner.syncComponent(getElement());
		}
		catch(NullPointerException npe) {
			// runner already disposed
		}
	}

	@Override
	public void onEnabledChanged(boolean enabled) {
		try {
			runner.syncComponent(getElement());
		}
		catch(NullPointerException npe) {
			// runner already disposed
		}
	}

	@Override
	public void onActiveChanged(boolean active) {
		try {
			runner.syncComponent(getElement());
		}
		catch(NullPointerException npe) {
			// runner already disposed
		}
	}

	@Override
	public void onDirtyChanged(boolean dirty) {
		try {
			runner.syncComponent(getElement());
		}
		catch(NullPointerException npe) {
			// runner already disposed
		}
	}

}
