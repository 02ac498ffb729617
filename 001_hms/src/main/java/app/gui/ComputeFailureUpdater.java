/*
 * Event-thread task that marks the progress dialog as failed, retitles it with the failure text
 * and run name, and turns its cancel button into an enabled close button.
 */
package app.gui;

class ComputeFailureUpdater
    implements Runnable {

    final ComputeProgressDialog owner;

    ComputeFailureUpdater(ComputeProgressDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.failed = true;
        owner.setTitle(hms.ResourceLoader.getString("CP_ComputingFail_L") + " \"" + owner.runName + "\"");
        owner.cancelButton.setActionCommand("close");
        owner.cancelButton.setText(hms.ResourceLoader.getString("CP_Close_L"));
        owner.cancelButton.setEnabled(true);
    }
}
