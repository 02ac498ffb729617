/*
 * Print button listener that passes the window's results panel, read at click time through the
 * runner, to FeatureAccess.print with true.
 */
package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiversionPrintAction2 implements ActionListener {
   final DiversionSummaryRunner setup;

   DiversionPrintAction2(DiversionSummaryRunner setup) {
      this.setup = setup;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      FeatureAccess.print(this.setup.window.resultsPanel, true);
   }
}
