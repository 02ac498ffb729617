package hms.gui.explorer;

import hms.model.project.ProjectChangeListenerBase;
import hms.model.project.Run;

public class ProjectSelectionListener extends ProjectChangeListenerBase {
	private ExplorerPanel explorer;

	/**
	 * Construct an observer to listen to the given run for changes.
	 * 
	 * @param run
	 *            The run to listen to.
	 * @param explorer
	 *            The explorer panel to inform of project changes.
	 */
	public ProjectSelectionListener(Run run, ExplorerPanel explorer) {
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

	/**
	 * @return The control file name of the run, or null.
	 */
	@Override
	public String currentName() {
		// Null when no run is attached, and callers pass that null straight on to the explorer.
		String run_name = null;
		if (this.run != null) {
			run_name = this.run.getControlFileName();
		}
		return run_name;
	}

	@Override
	public void onSelectionRefresh() {
		try {
			this.explorer.scheduleControlRefresh(currentName());
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void onFlagChanged(String property, boolean overriding) {
		try {
			// Unlike currentName(), this reads run directly. A missing run therefore ends in a
			// NullPointerException, which is swallowed.
			this.explorer.showTimeSeriesLater(run.getControlFileName(), property, overriding);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}
}
