package app.gui;

import hms.ErrorObserver;

/**
 * Watches the messages of the analysis compute while the analysis dialog is open: an error puts
 * the dialog in its failed state. releaseReferences stops the watching.
 */
class AnalysisWorker extends ErrorObserver {
    final AnalysisDialog outer;
    private AnalysisDialog target;

    AnalysisWorker(AnalysisDialog outer, AnalysisDialog target) {
        super();
        this.outer = outer;
        this.target = target;
    }

    @Override
    public void releaseReferences() {
        super.releaseReferences();
        this.target = null;
    }

    @Override
    public void observeError(String error) {
        AnalysisDialog dialog = this.target;
        if (dialog != null && dialog.running) {
            dialog.onComplete();
        }
    }
}
