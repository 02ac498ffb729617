/*
 * Waits closeDelay milliseconds and then closes the progress dialog; an interrupt only shortens
 * the wait.
 */
package app.gui;

class DelayedCloseTask implements Runnable {
  final ForecastDoneUiTask owner;

  DelayedCloseTask(ForecastDoneUiTask owner) {
    this.owner = owner;
  }

  public void run() {
    try {
      Thread.sleep(owner.owner.closeDelay);
    } catch (InterruptedException ie) {
    }

    owner.owner.closeDialog();
  }
}
