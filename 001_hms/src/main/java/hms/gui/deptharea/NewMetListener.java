/*
 * Button listener that calls newMet on its MetListDialog, opening a NewGageDialog for the MET node
 * type.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewMetListener implements ActionListener {

   NewMetListener( MetListDialog dialog_ ) {
      this.dialog = dialog_;
   }

   @Override
   public void actionPerformed( ActionEvent evt ) {
      this.dialog.newMet();
   }

   final MetListDialog dialog;

}
