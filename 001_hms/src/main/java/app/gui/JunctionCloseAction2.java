/*
 * Close button listener for the junction summary; closeWithResults also releases the result panel
 * before disposing.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JunctionCloseAction2 implements ActionListener {
   final JunctionSummaryRunner setup;

   JunctionCloseAction2(JunctionSummaryRunner setup) {
      this.setup = setup;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.setup.window.closeWithResults();
   }
}
