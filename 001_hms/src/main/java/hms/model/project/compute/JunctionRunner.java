/*
 * Listens to one junction and forwards its changes to the owning BasinRunner. Component or link
 * changes make the runner collect its network again, and enabled, active and dirty changes copy
 * the junction's state into the runner's matching collected element.
 */
package hms.model.project.compute;

import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinElement3;

import java.util.List;

/**
 * Passes changes of a junction on to its basin runner.
  */
class JunctionRunner
	extends hms.model.basin.BasinComponent {
	/**
	 * Nulled by dispose; the handlers then catch the resulting NullPointerException and ignore the
	 * event.
	 */
	protected BasinRunner runner;

	public JunctionRunner(final hms.model.basin.BasinElement3 p,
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
