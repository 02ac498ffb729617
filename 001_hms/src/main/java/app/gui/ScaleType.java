package app.gui;

/**
 * Closes the finished analysis dialog on the event thread, once its auto-close is due.
 */
class ScaleType implements Runnable {
    final AnalysisFinishRunnable owner;

    ScaleType(AnalysisFinishRunnable owner) {
        this.owner = owner;
    }

    public void run() {
        owner.dialog.close();
    }
}
