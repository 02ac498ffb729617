/*
 * Close button handler for the junction summary; it calls closeWindow on the frame held by its
 * init task.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JunctionCloseListener
implements ActionListener {
   JunctionCloseListener(JunctionSummaryInit owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      this.owner.owner.closeWindow();
   }

   final JunctionSummaryInit owner;
}
