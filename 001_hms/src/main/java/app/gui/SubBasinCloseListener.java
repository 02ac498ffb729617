/*
 * Close button handler for the sub-basin summary; it calls closeWindow on the frame held by its
 * init task.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubBasinCloseListener
implements ActionListener {
   SubBasinCloseListener(SubBasinSummaryInit owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      this.owner.owner.closeWindow();
   }

   final SubBasinSummaryInit owner;
}
