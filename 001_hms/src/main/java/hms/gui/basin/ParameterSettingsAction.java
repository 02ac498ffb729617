/*
 * Handles the parameter settings button by asking the owning ComputationPointDialog to open its
 * parameter settings dialog, or raise one already visible.
 */
package hms.gui.basin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParameterSettingsAction implements ActionListener 
{
   final ComputationPointDialog owner;

   ParameterSettingsAction(ComputationPointDialog owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      owner.openParameterSettingsDialog();
   }
}
