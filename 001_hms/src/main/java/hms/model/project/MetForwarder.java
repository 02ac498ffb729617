/*
 * Relays a meteorology model's time changes to RunManager.updateComputeTime, keyed by the model's
 * name, and its flag changes to onMetChanged. clear() nulls the handler, so later calls are
 * skipped.
 */
package hms.model.project;

import hec.heclib.util.HecTime;

class MetForwarder extends hms.model.met.MetModel {

	protected RunManager handler = null;

	public MetForwarder(RunManager owner, hms.model.met.MeteorologyManager met, RunManager handler) {
		super(met);
		this.handler = handler;
	}

	@Override
	public void clear() {
		handler = null;
		super.clear();
	}

	@Override
	public void forwardMetTime(HecTime time) {
		if(handler != null) {
			handler.updateComputeTime(model.name(), time);
		}
	}

	@Override
	public void setFlag(String field, boolean status) {
		if(handler != null) {
			handler.onMetChanged((hms.model.met.MeteorologyManager)model, field, status);
		}
	}
}
