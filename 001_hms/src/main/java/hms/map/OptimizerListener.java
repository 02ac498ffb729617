package hms.map;

import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.TrialListener;

/**
 * Watches the optimization trial the map shows while trials are computed: a renamed trial renames
 * the frame, and a trial moved to another basin model opens that basin in the map. After release
 * the frame is gone: a notice the trial was already sending then (a renamed basin model makes the
 * map follow the compute target, which releases this listener) is dropped.
 */
class OptimizerListener extends TrialListener {

    final BasinMapFrame owner;
    private BasinMapFrame frame;

    OptimizerListener(BasinMapFrame owner, BasinMapFrame frame, OptimizerTrial trial) {
        super(trial);
        this.owner = owner;
        this.frame = frame;
    }

    @Override
    public void release() {
        super.release();
        this.frame = null;
    }

    @Override
    public void onPairChanged(String oldName, String newName) {
        if (frame != null) {
            frame.updateTitle();
        }
    }

    @Override
    public void onPathChanged(String basinName) {
        if (frame != null) {
            frame.openBasin(basinName);
        }
    }
}
