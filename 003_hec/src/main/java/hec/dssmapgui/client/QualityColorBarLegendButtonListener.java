package hec.dssmapgui.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

 class QualityColorBarLegendButtonListener implements ButtonCmdPanelListener {
   final QualityColorBarLegend legend;

   QualityColorBarLegendButtonListener(QualityColorBarLegend legend)
   {
     this.legend = legend;
   }
   public void buttonCmdActionPerformed(ActionEvent ae) {
     // Only ID 8 is handled, and it acts as OK; all other IDs are ignored.
     switch (ae.getID())
     {
       case ButtonCmdPanel.OK_CMD:
         legend.jButtonOk_actionPerformed(ae);
         break;
     }
   }
 }
