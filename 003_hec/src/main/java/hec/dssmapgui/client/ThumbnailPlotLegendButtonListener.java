/*
 * Passes the button panel's OK command, with the same event, to the thumbnail plot legend's
 * jButtonOk_actionPerformed handler.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

 class ThumbnailPlotLegendButtonListener implements ButtonCmdPanelListener {
   final ThumbnailPlotLegend legend;

   ThumbnailPlotLegendButtonListener(ThumbnailPlotLegend legend)
   {
     this.legend = legend;
   }
   public void buttonCmdActionPerformed(ActionEvent ae) {
     // Only OK is handled; all other IDs are ignored.
     switch (ae.getID())
     {
       case ButtonCmdPanel.OK_CMD:
         legend.jButtonOk_actionPerformed(ae);
         break;
     }
   }
 }
