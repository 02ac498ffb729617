/*
 * Maps button-panel commands by event ID onto the name selection panel: OK calls createSet, Cancel
 * calls deleteSet, and any other command is ignored.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

 class NameSelectionButtonCmdListener implements ButtonCmdPanelListener {
   final NameSelectionPanel panel;

   NameSelectionButtonCmdListener(NameSelectionPanel panel)
   {
     this.panel = panel;
   }
   public void buttonCmdActionPerformed(ActionEvent ae) {
     switch (ae.getID())
     {
       case ButtonCmdPanel.OK_CMD:
         panel.createSet();
         break;
       case ButtonCmdPanel.CANCEL_CMD:
         panel.deleteSet();
         break;
     }
   }
 }
