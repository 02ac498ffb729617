package app.gui;

import hms.ResourceLoader;

/**
 * Updates UI to show when a simulation ends unsuccessfully.
 * 
 */
class ForecastFailedUiTask implements Runnable {
  final ForecastProgressDialog owner;

  ForecastFailedUiTask(ForecastProgressDialog owner) {
    this.owner = owner;
  }

  public void run() {
    // Set on the event thread so the later done task sees the failure.
    owner.failed = true;
    owner.setTitle(ResourceLoader.getString("FP_ForecastingFail_L") + " \""
        + owner.forecastName + "\"");
    // The button switches from cancelling to closing the dialog.
    owner.cancelButton.setActionCommand("close");
    owner.cancelButton.setText(ResourceLoader.getString("FP_Close_L"));
    owner.cancelButton.setEnabled(true); // the button now closes the dialog
  }
}
