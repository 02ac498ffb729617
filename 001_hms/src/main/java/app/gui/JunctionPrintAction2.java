/*
 * Print button listener that passes the summary frame's resultPanel, read when clicked, to
 * FeatureAccess.print with true.
 */
package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JunctionPrintAction2 implements ActionListener {
   final JunctionSummaryRunner setup;

   JunctionPrintAction2(JunctionSummaryRunner setup) {
      this.setup = setup;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      FeatureAccess.print(this.setup.window.resultPanel, true);
   }
}
