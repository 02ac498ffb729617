/*
 * Relays a component set's compute updates and steps to a RunManager, which refreshes the run data
 * for that set's basin name.
 */
package hms.model.project;

class BasinComputeForwarder extends hms.model.basin.ComponentSetListener {

	protected RunManager handler = null;

	public BasinComputeForwarder(RunManager owner, hms.model.basin.ComponentSet model, RunManager handler) {
		super(model);
		this.handler = handler;
	}

	@Override
	public void clear() {
		super.clear();
		handler = null;
	}

	@Override
	public void forwardBasinUpdate() {
		try {
			handler.refreshRunData(getBasinName());
		} catch (NullPointerException e) {}
	}

	@Override
	public void forwardBasinStep(int progress, int total, int iteration) {
		try {
			// Progress, total and iteration are ignored, so each step triggers the same refresh as
			// an update.
			handler.refreshRunData(getBasinName());
		} catch (NullPointerException e) {}
	}
}
