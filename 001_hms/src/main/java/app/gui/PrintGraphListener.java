/*
 * Print action that passes the panel of the setup task's frame to FeatureAccess.print with the
 * flag true.
 */
package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintGraphListener
implements ActionListener {
   PrintGraphListener(ResultsWindowSetup owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      FeatureAccess.print(this.owner.frame.panel, true);
   }

   final ResultsWindowSetup owner;
}
