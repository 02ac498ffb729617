package hms.gui.explorer;

import hms.model.project.ProjectObserver;
import hms.model.project.RunLogEntry;
import hms.model.project.RunManager;

/**
 * An observer of the runs of a project.
 * 
 */
public class ProjectDataListener extends ProjectObserver {
	/**
	 * Cleared by release(). The handlers catch the resulting NullPointerException, so run events
	 * after release are dropped.
	 */
	private ExplorerPanel explorer;

	/**
	 * Construct an observer to listen to the given run manager for changes.
	 * 
	 * @param run
	 *            The run manager to listen to.
	 * @param explorer
	 *            The explorer panel to inform of project changes.
	 */
	public ProjectDataListener(RunManager run, ExplorerPanel explorer) {
		super(run);
		this.explorer = explorer;
	}

	/**
	 * Release the references to other objects which enable garbage collection.
	 */
	@Override
	public void release() {
		super.release();
		this.explorer = null;
	}

	@Override
	public void onModelLoaded(RunLogEntry runEntry) {
		try {
			// If the first call throws, the second is skipped as well.
			this.explorer.scheduleNodeRemoval(runEntry.getName());
			this.explorer.scheduleMetUpdate(runEntry.getName());
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void onNameChanged(String nameChanged) {
		try {
			this.explorer.scheduleBasinUpdate(nameChanged);
			this.explorer.scheduleBasinRefresh2(nameChanged);
			// This removes the run log entry for the name. A two-name change instead makes sure
			// the new name has one.
			this.explorer.removeRunLogEntry(nameChanged);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void onNamesChanged(String oldName, String newName) {
		try {
			this.explorer.scheduleNodePairRefresh(oldName, newName);
			this.explorer.scheduleNodePairExpand(oldName, newName);

			this.explorer.ensureRunLogEntry(newName);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}
}
