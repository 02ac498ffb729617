/*
 * Relays each change to a run's optimizer settings to the owning run, whose notify methods mark it
 * dirty and modified and pass it to the run's listeners; each run constructor builds one, and
 * close detaches it.
 */
package hms.model.project;

import hec.heclib.util.HecTime;

import hms.ParameterValue;

/**
 * A RunForwarder forwards settings change events
 * to its owning RunLogEntry.
 */

class RunForwarder extends RunOptionsListener {
	
	RunLogEntry owner;

	/**
	 * Every forwarded callback calls owner directly, so owner must be non-null.
	 */
	RunForwarder(RunLogEntry owner, OptimizerSettings settings) {
		super(settings );
		this.owner = owner;
	}
	
	@Override
	public void detach() {
		this.owner = null;
		super.detach();
	}

    @Override
    public void ratioChanged(ParameterValue p) {
        owner.notifyRatioChanged( p);
    }

    @Override
    public void ratioTypeChanged(Units u) {
        owner.notifyRatioTypeChanged( u);
    }

    @Override
    public void flowRatioChanged(boolean sub, boolean src) {
        owner.notifyFlowRatioChanged( sub, src);
    }

    /**
     * Listeners see this as startStateNameSet; the run uses startStateNameChanged for its own
     * renames.
     */
    @Override
    public void startStateNameChanged(String name) {
        owner.notifyStartStateNameChanged( name);
    }

    @Override
    public void saveStateNameChanged(String name) {
        owner.notifySaveStateNameChanged( name);
    }

    @Override
    public void saveStateDescriptionChanged(String name) {
        owner.notifySaveStateDescriptionChanged( name);
    }

    @Override
    public void saveStateTimeChanged(HecTime time) {
        owner.notifySaveStateTimeChanged( time);
    }

    @Override
    public void saveStateAtEndChanged(boolean b) {
        owner.notifySaveStateAtEndChanged( b);
    }

}
