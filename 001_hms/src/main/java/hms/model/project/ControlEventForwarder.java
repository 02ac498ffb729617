/*
 * Relays a control model's modification time to a RunManager as the end time for that control's
 * name. detach() nulls the handler first, so later notifications are skipped.
 */
package hms.model.project;

import hec.heclib.util.HecTime;

class ControlEventForwarder extends ControlSpecListener {

	protected RunManager handler = null;

	public ControlEventForwarder(RunManager owner, ControlModel control, RunManager handler) {
		super(control);
		this.handler = handler;
	}

	@Override
	public void detach() {
		handler = null;
		super.detach();
	}

	@Override
	public void onModelModified(HecTime modTime) {
		if(handler != null) {
			handler.updateEndTime(model.name(), modTime);
		}
	}
}
