/*
 * Forwards a select parameter button click to the owning dialog, which opens a select parameter
 * dialog or raises one already visible.
 */
package hms.gui.basin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectParameterAction implements ActionListener 
{
   final ComputationPointDialog owner;

   SelectParameterAction(ComputationPointDialog owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      owner.openSelectParameterDialog();
   }
}
