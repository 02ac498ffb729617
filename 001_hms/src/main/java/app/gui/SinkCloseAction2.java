/*
 * Close button listener for the sink time-series window; it calls closeWindow on the frame held by
 * the runner.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SinkCloseAction2 implements ActionListener {
   final SinkSummaryRunner setup;

   SinkCloseAction2(SinkSummaryRunner setup) {
      this.setup = setup;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.setup.window.closeWindow();
   }
}
