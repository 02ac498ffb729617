/*
 * Listens to one diversion and forwards its changes to the owning BasinRunner. Component, link and
 * connection changes make the runner collect its network again and recompute the flags. Diversion,
 * method, enabled, active and dirty changes copy the diversion's current state into the runner's
 * collected element of the same name.
 */
package hms.model.project.compute;

import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinElement3;
import hms.model.basin.ConnectionEvent;
import hms.model.basin.diversion.DiversionMethod;

import java.util.List;

/**
 * Passes changes of a diversion on to its basin runner.
  */
class DiversionRunner
	extends hms.model.basin.BasinElementListener {
	/**
	 * Set by the constructor and nulled by dispose; each later call then throws
	 * NullPointerException, which the handlers catch so the event is dropped.
	 */
	protected BasinRunner runner;

	public DiversionRunner(final hms.model.basin.Diversion d, final BasinRunner br) {
		super(d);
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
			// With no root element in the runner, the collected list is dropped and nothing is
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
	public void onConnectionChanged(ConnectionEvent bce) {
		try {
			runner.refreshComponents();
		}
		catch(NullPointerException npe) {
			// runner already disposed
		}
	}

	@Override
	public void onDiversionChanged(final hms.model.basin.Diversion div) {
		try {
			// The result is ignored; when no collected element has this diversion's name, nothing
			// changes.
			runner.syncComponent(getElement());
		}
		catch(NullPointerException npe) {
			// runner already disposed
		}
	}

	@Override
	public void onMethodChanged(final DiversionMethod ds) {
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
}
