/*
 * Button listener that calls openMet on its MetListDialog, which prompts for unsaved changes and
 * then opens the copy dialog.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyMetListener implements ActionListener {

   CopyMetListener( MetListDialog dialog_ ) {
      this.dialog = dialog_;
   }

   @Override
   public void actionPerformed( ActionEvent evt ) {
      this.dialog.openMet();
   }

   final MetListDialog dialog;

}
