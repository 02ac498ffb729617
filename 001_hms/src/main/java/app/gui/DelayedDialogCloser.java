/*
 * Runnable queued by ComputeCompletionHandler that waits the dialog's delayMs, then closes it. An
 * interrupt ends the wait early, but the dialog is still closed.
 */
package app.gui;

class DelayedDialogCloser
    implements Runnable {

    final ComputeCompletionHandler owner;

    DelayedDialogCloser(ComputeCompletionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // wait the configured delay before closing the dialog
        try {
            Thread.sleep(owner.owner.delayMs);
        } catch (InterruptedException ie) {}
        owner.owner.closeDialog();
    }
}
