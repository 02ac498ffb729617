package app.gui;

import hms.model.project.OptimizerConfig;
import hms.model.project.ProgressObserver;

/**
 * GUI level observer that forwards analysis progress to a ProcessView.
 */
class ViewProjectObserver extends ProgressObserver {
	/**
	 * Cleared by release(); callbacks after that hit null and are swallowed.
	 */
	protected ProcessView view;

	public ViewProjectObserver(OptimizerConfig config, ProcessView view) {
		super(config);
		this.view = view;
	}

	@Override
	public void release() {
		super.release();
		view = null;
	}

	// ProgressObserver callbacks

	@Override
	public void statusChanged(boolean bl) {
	}

	@Override
	public void totalChanged(int n) {
	}

	@Override
	public void analysisStarted() {
	}

	@Override
	public void progressChanged(int n) {
		// Progress reported after release() is dropped instead of failing the analysis thread.
		try {
			view.setProgress((double) n);
		} catch (NullPointerException ex) {
			// view was already released
		}
	}

	@Override
	public void analysisCompleted(boolean cancelled) {
		try {
			// stopProgress is skipped on cancel, but closeProgress always runs while the view is
			// held.
			if (!cancelled) {
				view.stopProgress();
			}
			view.closeProgress();
		} catch (NullPointerException ex) {
			// view was already released
		}
	}
}
