package hms.gui.explorer;

import hms.model.project.optimizer.ObjectiveFunctionType;
import hms.model.project.optimizer.Optimizer;
import hms.model.project.optimizer.OptimizerListener;
import hms.model.project.optimizer.OptimizerParameter2;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.SearchMethodType;

/**
 * An observer of the optimizer of one trial. A change to the objective function, search method or
 * a parameter leaves the trial's results out of date, so its result entries are unchecked; a
 * changed parameter list resizes the trial's parameter nodes. Events after release are dropped.
 */
class OptimizerEventListener extends OptimizerListener {
    private ExplorerPanel explorer;
    private OptimizerTrial trial;

    OptimizerEventListener(OptimizerTrial trial, Optimizer optimizer, ExplorerPanel explorer) {
        super(optimizer);
        this.trial = trial;
        this.explorer = explorer;
    }

    /** The name of the trial listened to, or null once released. */
    public String getOptimizerName() {
        return (this.trial == null) ? null : this.trial.getTrialName();
    }

    /** Stops listening to the optimizer and drops the trial and the explorer. */
    public void release() {
        dispose();
        this.trial = null;
        this.explorer = null;
    }

    @Override
    public void objectiveFunctionChanged(ObjectiveFunctionType objectiveType) {
        markStale();
    }

    @Override
    public void searchMethodChanged(SearchMethodType searchType) {
        markStale();
    }

    @Override
    public void parameterChanged(OptimizerParameter2 parameter) {
        markStale();
    }

    @Override
    public void parameterListChanged() {
        markStale();
        try {
            int count = this.trial.loadOptimizer(true).getItems().size();
            this.explorer.scheduleNodeIndexUpdate(this.trial.getTrialId(), count);
        }
        catch (final NullPointerException e) {
            // swallow
        }
    }

    /** Unchecks the trial's result entries; a trial node with fewer of them is left as it is. */
    private void markStale() {
        try {
            this.explorer.collapseFirstSixChildren(this.trial.getTrialName());
        }
        catch (final NullPointerException e) {
            // swallow
        }
        catch (final ArrayIndexOutOfBoundsException e) {
            // swallow
        }
    }
}
