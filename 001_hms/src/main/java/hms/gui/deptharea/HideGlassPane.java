/*
 * Undoes ShowGlassPane on the event thread: it detaches the click beeper, removes the global key
 * dispatcher, restores the default cursor and hides the glass pane, so the dialog takes input
 * again.
 */
package hms.gui.deptharea;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.FocusManager;

class HideGlassPane implements Runnable {

   HideGlassPane( BusyDialog dialog_ ) {

      this.dialog = dialog_;
   }

   @Override
   public void run() {

      Component glassPane = this.dialog.getGlassPane();
      glassPane.removeMouseListener( dialog.mouseBlocker );

      FocusManager.getCurrentManager().removeKeyEventDispatcher(
         dialog.keyBlocker);

      glassPane.setCursor( Cursor.getDefaultCursor() );
      glassPane.setVisible( false );
   }

   final BusyDialog dialog;

}
