package hms.model.project.optimizer;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinListenerAdapter;

/**
 A helper class forwarding basin model notifications to a trial manager.
 */
class ParameterTargetListener extends BasinListenerAdapter {
    protected TrialManager owner;

    public ParameterTargetListener(Basin model, TrialManager target) {
        super(model);
        owner = target;
    }
    
    @Override
    public void release() {
        super.release();
        // owner is cleared after super.release().
        owner = null;
    }

    @Override
    public void setTimeStep(int time) {
        // The time step is forwarded unchanged as the progress value.
        owner.setProgress(time);
    }

    @Override
    public void onComponentChanged(BasinElement3 component) {
        // The trial manager receives the basin name together with the name of the changed component.
        owner.reassignBasin(getBasin().name(), component.getName());
    }
}
