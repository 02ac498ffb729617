/*
 * Forwards a select element button click to the owning dialog, which opens a select element dialog
 * or raises one already visible.
 */
package hms.gui.basin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectElementAction implements ActionListener 
{
   final ComputationPointDialog owner;

   SelectElementAction(ComputationPointDialog owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      owner.openSelectElementDialog();
   }
}
