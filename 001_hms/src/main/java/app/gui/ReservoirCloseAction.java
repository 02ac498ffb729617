/*
 * Close button listener for the reservoir time-series window; it calls closeWindow on the frame
 * held by the runner.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReservoirCloseAction implements ActionListener {
   final ReservoirSummaryRunner setup;

   ReservoirCloseAction(ReservoirSummaryRunner setup) {
      this.setup = setup;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.setup.window.closeWindow();
   }
}
