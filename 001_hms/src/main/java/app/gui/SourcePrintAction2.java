/*
 * Print button listener that sends the source window's results panel, read at click time via the
 * runner, to FeatureAccess.print with true.
 */
package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourcePrintAction2 implements ActionListener {
   final SourceSummaryRunner setup;

   SourcePrintAction2(SourceSummaryRunner setup) {
      this.setup = setup;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      FeatureAccess.print(this.setup.window.resultsPanel, true);
   }
}
