package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Description button of the meteorologic model dialog: opens the description of the selected
 * model.
 */
class DescriptionMetListener implements ActionListener {

   DescriptionMetListener( MetListDialog dialog_ ) {
      this.dialog = dialog_;
   }

   @Override
   public void actionPerformed( ActionEvent evt ) {
      this.dialog.openSelectedMet();
   }

   final MetListDialog dialog;

}
