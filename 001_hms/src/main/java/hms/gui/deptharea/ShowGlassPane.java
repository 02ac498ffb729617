/*
 * Blocks a BusyDialog's input on the event thread: it shows the glass pane with a wait cursor,
 * adds the click beeper and registers the global key dispatcher. HideGlassPane reverses each step.
 */
package hms.gui.deptharea;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.FocusManager;

class ShowGlassPane implements Runnable {

   ShowGlassPane( BusyDialog dialog_ ) {
      dialog = dialog_;
   }

   @Override
   public void run() {

      Component glassPane = dialog.getGlassPane();
      glassPane.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
      glassPane.setVisible( true );
      glassPane.addMouseListener( dialog.mouseBlocker );

      FocusManager.getCurrentManager().addKeyEventDispatcher(
         dialog.keyBlocker);
   }


   final BusyDialog dialog;

}
