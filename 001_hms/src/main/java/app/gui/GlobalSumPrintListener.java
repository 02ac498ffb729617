package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Prints the global summary table of the frame as it is at click time.
 */
class GlobalSumPrintListener implements ActionListener {
  final GlobalSumDisplayTask owner;

  GlobalSumPrintListener(GlobalSumDisplayTask owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    FeatureAccess.print(this.owner.frame.table, true);
  }
}
