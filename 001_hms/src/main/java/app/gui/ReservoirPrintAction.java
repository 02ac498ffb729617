/*
 * Print button listener that sends the window's current results panel, reached through the runner,
 * to FeatureAccess.print with true.
 */
package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReservoirPrintAction implements ActionListener {
   final ReservoirSummaryRunner setup;

   ReservoirPrintAction(ReservoirSummaryRunner setup) {
      this.setup = setup;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      FeatureAccess.print(this.setup.window.resultsPanel, true);
   }
}
