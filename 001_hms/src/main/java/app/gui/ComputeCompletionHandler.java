/*
 * Runs on the event thread once a compute has finished. It turns the progress dialog's cancel
 * button into an enabled close button and retitles the dialog for a cancelled or completed run. A
 * failed run keeps the failure title set by ComputeFailureUpdater. It then closes the dialog,
 * schedules a delayed close, or only releases its listeners.
 */
package app.gui;

import hms.model.data.DataManager;

import java.awt.Toolkit;

import javax.swing.SwingUtilities;

class ComputeCompletionHandler
    implements Runnable {

    final ComputeProgressDialog owner;

    ComputeCompletionHandler(ComputeProgressDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.cancelButton.setActionCommand("close");
        owner.cancelButton.setText(hms.ResourceLoader.getString("CP_Close_L"));
        owner.cancelButton.setEnabled(true);
        if (owner.cancelled) {
            owner.setTitle(hms.ResourceLoader.getString("CP_ComputingStop_L") + " \"" + owner.runName + "\"");
        } else if (!owner.failed) {
            owner.setTitle(hms.ResourceLoader.getString("CP_ComputingDone_L") + " \"" + owner.runName + "\"");
            owner.progressBar.setValue(100);
        }

        if (owner.beepOnDone) {
            Toolkit.getDefaultToolkit().beep();
        }
        
        owner.computing = false;
        // Auto-close applies only to a run that was neither cancelled nor failed. A positive delay
        // hands the close to DelayedDialogCloser; a delay of zero or less closes at once.
        if (!owner.cancelled && !owner.failed && DataManager.getModel().isAutoCloseComputeDialog() && owner.delayMs > 0) {
            owner.releaseListeners();
            SwingUtilities.invokeLater(new DelayedDialogCloser(this));
        }
        else if (!owner.cancelled && !owner.failed && DataManager.getModel().isAutoCloseComputeDialog()) {
            owner.closeDialog();
        } else {
            // Left open for the user, the dialog still drops its observers, so later notifier
            // callbacks no longer reach it.
            owner.releaseListeners();
        }
    }
}
