package hms.model.project.optimizer;

/**
 * Listener of a trial manager; subclasses override the callbacks they need.
 */
public class OptimizationModelListener implements DssRecordHandle {

    /** the trial manager this listener is attached to */
    protected TrialManager model = null;

    /**
     * Constructor, registers with the trial manager
     */
    public OptimizationModelListener(TrialManager model) {
        // Registers during construction, so model must be non-null or construction throws
        // NullPointerException.
        this.model = model;
        this.model.addListener(this);
    }

    /**
     * detaches from the trial manager
     */
    public void dispose() {
        // After the first call model is null. A repeated dispose throws NullPointerException
        // inside the try, which is ignored, so disposing twice is harmless.
        try {
            model.removeListener(this);
            model = null;
        } catch (NullPointerException e) {
        }

    }

    // The trial manager's events, handed to the hooks below.
    @Override
    public void release() { dispose(); }
    @Override
    public void onTrialAdded(OptimizerTrial trial) { onModelAdded(trial); }
    @Override
    public void onTrialRemoved(String trialName) { onNameChanged(trialName); }
    @Override
    public void onTrialChanged(String oldName, String newName) { onRenamed(oldName, newName); }
    @Override
    public void onTrialsChanged(TrialList trials) { onModelEvent(trials); }
    /** A cleared current trial (null) is no trial for the hook. */
    @Override
    public void onCurrentChanged(OptimizerTrial trial) { if (trial != null) onModelChanged(trial); }
    @Override
    public void onCurrentUpdated(OptimizerTrial trial) { onModelChanged(trial); }
    @Override
    public void onOutputClosed(OptimizerTrial trial, Optimizer optimizer) { onOptimizerRemoved(trial, optimizer); }
    @Override
    public void onOutputOpened(OptimizerTrial trial, Optimizer optimizer) { onOptimizerAdded(trial, optimizer); }
    @Override
    public void onOutputWritten(OptimizerTrial trial, Optimizer optimizer) { onOptimizerChanged(trial, optimizer); }

    public void onModelEvent(TrialList model) {
    }

    public void onModelAdded(OptimizerTrial model) {
    }

    public void onModelRemoved(OptimizerTrial model) {
    }

    public void onModelChanged(OptimizerTrial model) {
    }

    public void onNameChanged(String s) {
    }

    public void onRenamed(String oldname, String newname) {
    }

    public void onOptimizerAdded(OptimizerTrial model, Optimizer2 optimizer) {
    }

    public void onOptimizerChanged(OptimizerTrial model, Optimizer2 optimizer) {
    }

    public void onOptimizerRemoved(OptimizerTrial model, Optimizer2 optimizer) {
    }
}
