/*
 * Keeps a RunManager's current models in step with the project. Basin state changes, met updates
 * and control removals clear the matching model. An added basin, renamed met or renamed control is
 * set as the new one.
 */
package hms.model.project;

import hms.model.Project;

class ProjectForwarder extends hms.model.BasinObserver {

	private RunManager handler;

	public ProjectForwarder(RunManager owner, Project project, RunManager handler) {
		super(project);
		this.handler = handler;
	}

	@Override
	public void detach() {
		super.detach();
		handler = null;
	}

	@Override
	public void onBasinStateChanged(hms.model.basin.Basin basin, boolean loaded) {
		try {
			// The loaded flag is ignored, so any basin state change clears the basin.
			handler.clearBasin();
		} catch (NullPointerException e) {}
	}

	@Override
	public void onBasinAdded(hms.model.basin.Basin basin) {
		try {
			handler.setBasin(basin);
		} catch (NullPointerException e) {}
	}

	@Override
	public void onMetUpdated(hms.model.met.MeteorologyManager met) {
		try {
			handler.clearMet();
		} catch (NullPointerException e) {}
	}

	@Override
	public void onMetRenamed(hms.model.met.MeteorologyManager met) {
		try {
			handler.setMet(met);
		} catch (NullPointerException e) {}
	}

	@Override
	public void onItemRemoved(ControlModel control) {
		try {
			handler.clearControl();
		} catch (NullPointerException e) {}
	}

	@Override
	public void onItemRenamed(ControlModel control) {
		try {
			handler.setControl(control);
		} catch (NullPointerException e) {}
	}
}
