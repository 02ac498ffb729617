/*
 * Forwards an unselect element button click to the owning dialog, which clears the computation
 * point flag on the selected element.
 */
package hms.gui.basin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnselectElementAction implements ActionListener 
{
   final ComputationPointDialog owner;

   UnselectElementAction(ComputationPointDialog owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      owner.unselectElement();
   } 
}
