/*
 * Beeps and consumes every mouse click on the component it is added to, which marks the click as
 * consumed for later handlers.
 */
package hms.gui.basin;

import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickBlocker extends MouseAdapter {

   final ForecastWindow dialog;
   MouseClickBlocker(ForecastWindow dialog) {
      this.dialog = dialog;
   }

   @Override
   public void mouseClicked(MouseEvent e) {
      Toolkit.getDefaultToolkit().beep();
      e.consume();
   }
}
