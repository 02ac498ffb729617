/*
 * Forwards an unselect parameter button click to the owning dialog, which opens an unselect
 * parameter dialog or raises one already visible.
 */
package hms.gui.basin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnselectParameterAction implements ActionListener 
{
   final ComputationPointDialog owner;

   UnselectParameterAction(ComputationPointDialog owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      owner.openUnselectParameterDialog();
   }
}
