package hec.dssmapgui.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

 class NameSelectionButtonCmdListener implements ButtonCmdPanelListener {
   final NameSelectionPanel panel;

   NameSelectionButtonCmdListener(NameSelectionPanel panel)
   {
     this.panel = panel;
   }
   public void buttonCmdActionPerformed(ActionEvent ae) {
     // The event ID picks the panel command: 8 creates a set and 4 deletes one. Any other ID does
     // nothing.
     switch (ae.getID())
     {
       case 8:
         panel.createSet();
         break;
       case 4:
         panel.deleteSet();
         break;
     }
   }
 }
