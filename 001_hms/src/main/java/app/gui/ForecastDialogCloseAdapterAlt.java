/*
 * Gives the same close handling to the frameless dialog: it cancels if the run is going or
 * unfinished, then closes, which also clears the dialog manager's busy state.
 */
package app.gui;

import hms.Hms;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoundedRangeModel;

class ForecastDialogCloseAdapterAlt extends WindowAdapter {
  final ForecastProgressDialog owner;

  ForecastDialogCloseAdapterAlt(ForecastProgressDialog owner) {
    this.owner = owner;
  }

  @Override
  public void windowClosing(WindowEvent e) {
    if (owner.running) {
      Hms.hmsFrame().cancelCompute();
    } else {
      BoundedRangeModel model = owner.progressBar.getModel();

      // With a full bar, such as 100 of 100, nothing is cancelled.
      if (model.getValue() < model.getMaximum()) {
        Hms.hmsFrame().cancelCompute();
      }
    }

    owner.closeDialog();
  }
}
