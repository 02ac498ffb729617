/*
 * Relays changes to one run log entry to a RunManager, keyed by the run's name. A dirty-state
 * change goes to recomputeIfStale with its flag. Each other change (renamed basin, met, control,
 * output or log, a parameter value, units, flags, description or time) calls recomputeRun. The new
 * values themselves are not passed on.
 */
package hms.model.project;

import hec.heclib.util.HecTime;

class ModelStateForwarder extends ProjectListener {

	private RunManager handler;

	public ModelStateForwarder(RunManager owner, RunLogEntry run, RunManager handler) {
		super(run);
		this.handler = handler;
	}

	@Override
	public void clear() {
		super.clear();
		handler = null;
	}

	@Override
	public void forwardDirty(boolean dirty) {
		// The dirty flag is handed on unchanged, leaving recomputeIfStale to decide whether a
		// recompute is needed.
		handler.recomputeIfStale(run.getName(), dirty);
	}

	@Override
	public void forwardBasinName(String newName) {
		handler.recomputeRun(run.getName());
	}
	@Override
	public void forwardMetName(String newName) {
		handler.recomputeRun(run.getName());
	}
	@Override
	public void forwardControlName(String newName) {
		handler.recomputeRun(run.getName());
	}
	@Override
	public void forwardParameterValue(hms.ParameterValue value) {
		handler.recomputeRun(run.getName());
	}
	@Override
	public void forwardUnits(Units units) {
		handler.recomputeRun(run.getName());
	}
	@Override
	public void forwardFlags(boolean temporal, boolean spatial) {
		handler.recomputeRun(run.getName());
	}
	@Override
	public void forwardDescription(String newName) {
		handler.recomputeRun(run.getName());
	}
	@Override
	public void forwardOutputName(String newName) {
		handler.recomputeRun(run.getName());
	}
	@Override
	public void forwardLogName(String newName) {
		handler.recomputeRun(run.getName());
	}
	@Override
	public void forwardTime(HecTime t) {
		handler.recomputeRun(run.getName());
	}
	@Override
	public void forwardFlag(boolean status) {
		handler.recomputeRun(run.getName());
	}

}
