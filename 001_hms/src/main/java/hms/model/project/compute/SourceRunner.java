/*
 * Listens to one source and forwards its changes to the owning BasinRunner. Component or link
 * changes make the runner collect its network again, and window, enabled, active and dirty changes
 * copy the source's state into the runner's collected element of the same name.
 */
package hms.model.project.compute;

import hms.ParameterValue;
import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinElement3;
import hms.model.basin.Source;
import hms.model.basin.DefaultMethodListener;

import java.util.List;

/**
 * Passes changes of a source on to its basin runner.
  */
class SourceRunner
	extends DefaultMethodListener {
	/**
	 * Nulled by dispose; later events raise NullPointerException, which each handler catches so
	 * the event is dropped.
	 */
	protected BasinRunner runner;

	public SourceRunner(final Source s, final BasinRunner br) {
		super(s);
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
	public void onWindowChanged(ParameterValue pv) {
		try {
			// A window change is copied into the collected source like the other property changes;
			// the network is not collected again.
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
