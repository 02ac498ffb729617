/*
 * Event-thread task that sets the progress dialog's bar to the value captured when updateProgress
 * queued it.
 */
package app.gui;

class ProgressValueUpdater
    implements Runnable {

    final ComputeProgressDialog owner;

    private final int value;

    ProgressValueUpdater(ComputeProgressDialog owner, int value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        owner.progressBar.setValue(value);
    }
}
