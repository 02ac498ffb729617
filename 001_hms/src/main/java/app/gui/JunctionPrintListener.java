/*
 * Print button handler that passes the junction frame's resultPanel to FeatureAccess.print with
 * the flag true.
 */
package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JunctionPrintListener
implements ActionListener {
   JunctionPrintListener(JunctionSummaryInit owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      FeatureAccess.print(this.owner.owner.resultPanel, true);
   }

   final JunctionSummaryInit owner;
}
