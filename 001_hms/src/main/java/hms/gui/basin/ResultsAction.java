/*
 * Forwards a results button click to the owning dialog, which opens a results dialog or raises one
 * already visible.
 */
package hms.gui.basin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultsAction implements ActionListener 
{
   final ComputationPointDialog owner;

   ResultsAction(ComputationPointDialog owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      owner.openResultsDialog();
   }
}
