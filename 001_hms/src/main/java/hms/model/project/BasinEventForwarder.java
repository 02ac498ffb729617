/*
 * Relays basin edits to a RunManager. Element changes, renames and removals refresh the run data
 * under the basin's name, and a new modification time updates the start time. Flag changes go to
 * onBasinChanged with the basin itself.
 */
package hms.model.project;

import hec.heclib.util.HecTime;

class BasinEventForwarder extends hms.model.basin.BasinListenerAdapter {
	protected RunManager handler = null;

	public BasinEventForwarder(RunManager owner, hms.model.basin.Basin model, RunManager handler) {
		super(model);
		this.handler = handler;
	}

	@Override
	public void clear() {
		// Once clear() has run, the handler is null, so the catch blocks and the null check below
		// drop any later events.
		handler = null;
		super.clear();
	}

	@Override
	public void forwardBasinChange(hms.model.basin.BasinElement element) {
		try {
			handler.refreshRunData(getBasin().name());
		} catch (NullPointerException e) {}
	}

	@Override
	public void forwardBasinRename(String oldName, String newName) {
		try {
			// The refresh uses the name getBasin() reports at call time; oldName and newName are
			// not passed on.
			handler.refreshRunData(getBasin().name());
		} catch (NullPointerException e) {}
	}

	@Override
	public void forwardBasinRemoval(hms.model.basin.BasinElement element) {
		try {
			handler.refreshRunData(getBasin().name());
		} catch (NullPointerException e) {}
	}

	@Override
	public void forwardBasinTime(HecTime modTime) {
		try {
			handler.updateStartTime(getBasin().name(), modTime);
		} catch (NullPointerException e) {}
	}

	@Override
	public void forwardBasinFlag(String field, boolean dflag) {
		if(handler != null) {
			handler.onBasinChanged(getBasin(), field, dflag);
		}

	}
}
