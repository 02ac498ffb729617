package app.gui;

import hms.model.project.OptimizerConfig;
import hms.model.project.ProgressObserver;

/**
 * GUI level observer that forwards analysis progress to a ProcessView.
 */
class ViewProjectObserver extends ProgressObserver {
	/**
	 * Cleared by detach(); callbacks after that hit null and are swallowed.
	 */
	protected ProcessView view;

	public ViewProjectObserver(OptimizerConfig config, ProcessView view) {
		super(config);
		this.view = view;
	}

	@Override
	public void detach() {
		super.detach();
		view = null;
	}

	// ProgressObserver callbacks

	public void statusChanged(boolean bl) {
	}

	public void totalChanged(int n) {
	}

	public void analysisStarted() {
	}

	@Override
	public void firstStagePercent(int n) {
		// Progress reported after detach() is dropped instead of failing the analysis thread.
		try {
			view.updateProgress((double) n);
		} catch (NullPointerException ex) {
			// view was already released
		}
	}

	@Override
	public void firstStageFinished(boolean successful) {
		try {
			// A failed run shows its failed state before the finished state, which always runs
			// while the view is held.
			if (!successful) {
				view.showFailed();
			}
			view.showFinished();
		} catch (NullPointerException ex) {
			// view was already released
		}
	}
}
