/*
 * Forwards the project's compute progress notifier to a ComputeProgressDialog: first-stage
 * percentages go to updateProgress, and a finished first stage reports failure when unsuccessful,
 * then completion. After detach the dialog reference is null, and callbacks are swallowed by the
 * NullPointerException handlers.
 */
package app.gui;

import hms.model.project.OptimizerConfig;
import hms.model.project.ProgressObserver;

class ComputeProgressListener
    extends ProgressObserver {

    protected ComputeProgressDialog dialog;

    public ComputeProgressListener(OptimizerConfig model, ComputeProgressDialog dlg) {
        super(model);
        dialog = dlg;
    }

    @Override
    public void detach() {
        super.detach();
        dialog = null;
    }

    @Override
    public void firstStagePercent(int p) {
        try {
            dialog.updateProgress(p);
        } catch (NullPointerException npe) {
            // dialog is null once detached
        }
    }

    @Override
    public void firstStageFinished(boolean successful) {
        try {
            if (!successful) {
                dialog.onFailure();
            }
            dialog.onComputeDone();
        } catch (NullPointerException npe) {
            // dialog is null once detached
        }
    }
}
