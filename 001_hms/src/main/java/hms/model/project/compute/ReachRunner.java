/*
 * Listens to one reach and forwards its changes to the owning BasinRunner. Component and link
 * changes make the runner collect its network again and recompute the compute and cache flags.
 * Routing, gain/loss, route method, channel loss, enabled, active and dirty changes copy the
 * reach's current state into the runner's collected element of the same name.
 */
package hms.model.project.compute;

import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinElement3;
import hms.model.basin.RouteMethod;
import hms.model.basin.ReachComponent;
import hms.model.basin.ReachElement2;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.gainloss.LossMethodBase;
import hms.model.basin.routing.RoutingSegment;

import java.util.List;

/**
 * Passes changes of a reach on to its basin runner.
  */
class ReachRunner
	extends ReachElement2 {
	/**
	 * Nulled by dispose; later events raise NullPointerException, which each handler catches so
	 * the event is dropped.
	 */
	protected BasinRunner runner;

	public ReachRunner(final ReachComponent p,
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
	public void onRoutingChanged(final RoutingSegment rs) {
		try {
			// The copy's result is ignored; when no collected element has this name, nothing
			// changes.
			runner.syncComponent(getElement());
		}
		catch(NullPointerException npe) {
			// runner already disposed
		}
	}

	@Override
	public void onGainLossChanged(final LossMethodBase gs) {
		try {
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

	@Override
	public void onRouteMethodChanged(final RouteMethod mm) {
		try {
			runner.syncComponent(getElement());
		}
		catch(NullPointerException npe) {
			// runner already disposed
		}
	}

	@Override
	public void onChannelLossChanged(final ChannelLossMethod cm) {
		try {
			runner.syncComponent(getElement());
		}
		catch(NullPointerException npe) {
			// runner already disposed
		}
	}
}
