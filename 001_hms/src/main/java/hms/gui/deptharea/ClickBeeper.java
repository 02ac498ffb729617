/*
 * Mouse listener that ShowGlassPane adds to a busy dialog's glass pane; each click beeps and is
 * consumed.
 */
package hms.gui.deptharea;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickBeeper extends MouseAdapter {

   ClickBeeper( BusyDialog dialog_ ) {
      this.dialog = dialog_;
   }

   @Override
    public void mouseClicked( MouseEvent evt ) {
      java.awt.Toolkit.getDefaultToolkit().beep();
      evt.consume();
   }

   final BusyDialog dialog;

}
