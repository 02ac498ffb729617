/*
 * Blocks typed keystrokes aimed at any component inside the ForecastWindow's parent and beeps
 * instead; all other key events pass through unchanged.
 */
package hms.gui.basin;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

class BlockKeyDispatcher implements KeyEventDispatcher {

   final ForecastWindow dialog;
   BlockKeyDispatcher(ForecastWindow dialog) {
      this.dialog = dialog;
   }

   @Override
   public boolean dispatchKeyEvent(KeyEvent e) {
      Component comp = e.getComponent();
      if (comp != null && e.getID() == KeyEvent.KEY_TYPED) {
         if (SwingUtilities.isDescendingFrom(comp, dialog.getParent())) {
            Toolkit.getDefaultToolkit().beep();
            e.consume();
            // Returning true tells the keyboard focus manager the event is handled, so it is not
            // dispatched further; false lets normal dispatch go on.
            return true;
         }
      }
      return false;
   }
}
