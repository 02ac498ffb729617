package app.gui;

import hms.ErrorObserver;

/**
 * GUI level observer that stops the ProcessView when an error is reported.
 */
class ViewErrorObserver extends ErrorObserver {
	final ProcessView owner;
	/**
	 * Only view is cleared on release; owner keeps its reference.
	 */
	private ProcessView view;

	public ViewErrorObserver(ProcessView owner, ProcessView view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void releaseReferences() {
		super.releaseReferences();
		view = null;
	}

	@Override
	public void observeError(String errorMessage) {
		// Errors reported after releaseReferences() are ignored.
		try {
			view.showFailed();
		} catch (NullPointerException ex) {
			// view was already released
		}
	}
}
