/*
 * Applies one progress value to the bar on the event thread; the value has already been capped at
 * 100.
 */
package app.gui;

class ProgressValueTask implements Runnable {
  final ForecastProgressDialog owner;

  private final int value;

  ProgressValueTask(ForecastProgressDialog owner, int value) {
    this.owner = owner;
    this.value = value;
  }

  @Override
  public void run() {
    owner.progressBar.setValue(value);
  }
}
