/*
 * Print toolbar button handler that passes the source graph panel to FeatureAccess.print with the
 * flag true.
 */
package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceGraphPrintListener
implements ActionListener {
   SourceGraphPrintListener(SourceGraphWindowInit owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      FeatureAccess.print(this.owner.owner.panel, true);
   }

   final SourceGraphWindowInit owner;
}
