package hms.model.project.optimizer;

/**
 * Told by the TrialManager (through OptimizationModelListener) of the optimization trials added, removed, renamed and selected, and
 * of a trial's optimizer output opened, written or closed.
 */
public interface DssRecordHandle
{
	/** The manager is closing; the listener lets go of it. */
	void release();

	void onTrialAdded(OptimizerTrial trial);

	void onTrialRemoved(String trialName);

	void onTrialChanged(String oldName, String newName);

	void onTrialsChanged(TrialList trials);

	void onCurrentChanged(OptimizerTrial trial);

	void onCurrentUpdated(OptimizerTrial trial);

	void onOutputClosed(OptimizerTrial trial, Optimizer optimizer);

	void onOutputOpened(OptimizerTrial trial, Optimizer optimizer);

	/** The trial's optimizer, already open, has new output. */
	void onOutputWritten(OptimizerTrial trial, Optimizer optimizer);
}
