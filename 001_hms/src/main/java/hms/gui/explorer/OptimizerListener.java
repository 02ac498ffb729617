package hms.gui.explorer;

import hms.model.project.optimizer.OptimizationModelListener;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.TrialManager;

/**
 * An observer of the optimization trials of a project: a trial added gets its nodes in the
 * compute and results trees and its own listener, one removed loses them, and a renamed trial's
 * nodes follow the new name.
 */
public class OptimizerListener extends OptimizationModelListener {
	/**
	 * Cleared by detach(). The handlers catch the resulting NullPointerException, so events
	 * after detach are dropped.
	 */
	private ExplorerPanel explorer;

	public OptimizerListener(TrialManager manager, ExplorerPanel explorer) {
		super(manager);
		this.explorer = explorer;
	}

	/**
	 * Stops listening to the trial manager and drops the explorer.
	 */
	public void detach() {
		dispose();
		this.explorer = null;
	}

	@Override
	public void onModelAdded(OptimizerTrial trial) {
		try {
			String name = trial.getTrialName();
			this.explorer.scheduleNodeExpand(name);
			this.explorer.scheduleChildrenSelect(name);
			this.explorer.addOptimizerEntry(name);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	/** The manager reports a removed trial by its name alone. */
	@Override
	public void onNameChanged(String name) {
		try {
			this.explorer.scheduleBasinCollapse(name);
			this.explorer.scheduleChildrenCollapse(name);
			this.explorer.removeOptimizerEntry(name);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void onRenamed(String oldName, String newName) {
		try {
			this.explorer.scheduleNodePairSelect(oldName, newName);
			this.explorer.scheduleNodePairChildren(oldName, newName);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}
}
