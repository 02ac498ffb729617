/*
 * Watches a project and has the owning Run re-check its models. Basin state changes, met updates
 * and closes, and control removals call onRunChanged with null. A run state change passes that
 * run's entry instead, and account state changes become a basin event.
 */
package hms.model.project;

import hms.model.Project;
import hms.model.ModelObject;
import hms.model.basin.Basin;
import hms.model.met.MeteorologyManager;

class ModelSetForwarder extends hms.model.BasinObserver {
	protected Run handler;

	public ModelSetForwarder(Run owner, Run handler, Project model) {
		super(model);
		this.handler = handler;
	}

	@Override
	public void detach() {
		super.detach();
		handler = null;
	}

	@Override
	public void onBasinStateChanged(Basin basin, boolean loaded) {
		try {
			// With a null entry, Run.onRunChanged drops its model references only if it holds one
			// of the project's open models. It then notifies its listeners.
			handler.onRunChanged((RunLogEntry)null);
		} catch (NullPointerException e) {}
	}

	@Override
	public void onMetUpdated(MeteorologyManager met) {
		try {
			handler.onRunChanged((RunLogEntry)null);
		} catch (NullPointerException e) {}
	}

	/** The project releases the met model it closes: a run that holds it lets its models go. */
	@Override
	public void metClosed(MeteorologyManager met) {
		try {
			handler.onRunChanged((RunLogEntry)null);
		} catch (NullPointerException e) {}
	}

	@Override
	public void onItemRemoved(ControlModel control) {
		try {
			handler.onRunChanged((RunLogEntry)null);
		} catch (NullPointerException e) {}
	}

	@Override
	public void onRunStateChanged(RunLogEntry run, boolean dirty) {
		try {
			handler.onRunChanged(run);
		} catch (NullPointerException e) {}
	}

	@Override
	public void onAccountStateChanged(ModelObject obj, boolean temp) {
		try {
			// The field name is empty and dirty is !temp. Run.forwardBasinEvent notifies listeners
			// only when obj is a RunLogEntry named like that run.
			handler.forwardBasinEvent(obj, "", !temp);
		} catch (NullPointerException e) {}
	}

}
