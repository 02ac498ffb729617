/*
 * Blocks typing while a BusyDialog is busy; ShowGlassPane installs it as a global key dispatcher
 * and HideGlassPane removes it.
 */
package hms.gui.deptharea;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

class BeepingKeyDispatcher implements KeyEventDispatcher {

   BeepingKeyDispatcher( BusyDialog dialog_ ) {

      this.dialog = dialog_;
   }

   @Override
   public boolean dispatchKeyEvent( KeyEvent evt ) {

      Component comp = evt.getComponent();

      // Only typed keys from components under the dialog's owner are swallowed. Returning true
      // stops further dispatch, and false lets every other event through.
      if( comp != null
          && evt.getID() == KeyEvent.KEY_TYPED
          && SwingUtilities.isDescendingFrom(comp, this.dialog.getParent()) ) {

         java.awt.Toolkit.getDefaultToolkit().beep();
         evt.consume();
         return true;
      }

      else {
         return false;
      }
   }

   final BusyDialog dialog;

}
