/*
 * Print button handler that passes the sub-basin frame's resultPanel to FeatureAccess.print with
 * the flag true.
 */
package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubBasinPrintListener
implements ActionListener {
   SubBasinPrintListener(SubBasinSummaryInit owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      FeatureAccess.print(this.owner.owner.resultPanel, true);
   }

   final SubBasinSummaryInit owner;
}
