/*
 * Finishes the progress dialog on the event thread. It turns the cancel button into a close
 * button, sets the final title and decides whether the dialog closes itself.
 */
package app.gui;

import hms.ResourceLoader;
import hms.model.data.DataManager;

import java.awt.Toolkit;

import javax.swing.SwingUtilities;

class ForecastDoneUiTask implements Runnable {
  final ForecastProgressDialog owner;

  ForecastDoneUiTask(ForecastProgressDialog owner) {
    this.owner = owner;
  }

  @Override
  public void run() {

    owner.cancelButton.setActionCommand("close");
    owner.cancelButton.setText(ResourceLoader.getString("FP_Close_L"));
    owner.cancelButton.setEnabled(true); // the button now closes the dialog

    // ForecastFailedUiTask sets failed. When it is queued first, as on an unsuccessful finish, it
    // has already run before this check.
    if (owner.cancelled) {
      owner.setTitle(ResourceLoader.getString("FP_ForecastingStop_L") + " \""
          + owner.forecastName + "\"");
    } else if (!owner.failed) {
      owner.setTitle(ResourceLoader.getString("FP_ForecastingDone_L") + " \""
          + owner.forecastName + "\"");
      owner.progressBar.setValue(Math.min(100, 100));
    }

    if (owner.beepOnDone) {
      Toolkit.getDefaultToolkit().beep();
    }

    owner.running = false;

    // On success with auto-close and the default 1500 ms delay, observers are released now and the
    // dialog closes later. A delay of 0 closes it at once; otherwise the dialog stays open for the
    // user.
    if (!owner.cancelled && !owner.failed && DataManager.getPreferences().isAutoCloseOnDone()
        && owner.closeDelay > 0) {

      owner.releaseResources();
      SwingUtilities.invokeLater(new DelayedCloseTask(this));
    } else if (!owner.cancelled && !owner.failed
        && DataManager.getPreferences().isAutoCloseOnDone()) {

      owner.closeDialog();
    } else {
      owner.releaseResources();
    }
  }
}
