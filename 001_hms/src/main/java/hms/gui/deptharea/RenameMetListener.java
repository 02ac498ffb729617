/*
 * Button listener that calls describeMet on its MetListDialog, which opens a RenameGageDialog for
 * the selected entry.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameMetListener implements ActionListener {

   RenameMetListener( MetListDialog dialog_ ) {
      this.dialog = dialog_;
   }

   @Override
   public void actionPerformed( ActionEvent evt ) {
      this.dialog.describeMet();
   }

   final MetListDialog dialog;

}
