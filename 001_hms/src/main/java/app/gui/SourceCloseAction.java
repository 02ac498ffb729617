/*
 * Close button listener for the source time-series window; it calls closeWindow on the frame held
 * by the runner.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceCloseAction implements ActionListener {
   final SourceSummaryRunner setup;

   SourceCloseAction(SourceSummaryRunner setup) {
      this.setup = setup;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.setup.window.closeWindow();
   }
}
