/*
 * Button listener that calls deleteMet on its MetListDialog, which may ask for confirmation before
 * queuing the delete.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteMetListener implements ActionListener {

   DeleteMetListener( MetListDialog dialog_ ) {
      this.dialog = dialog_;
   }

   @Override
   public void actionPerformed( ActionEvent evt ) {
      this.dialog.deleteMet();
   }

   final MetListDialog dialog;

}
