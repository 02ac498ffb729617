/*
 * Handles the layers dialog's button panel. Cancel hides the dialog. Apply runs applyAction on the
 * layer name selected in the combo box. OK does the same but hides the dialog only when
 * applyAction returns true, so a false result keeps it open.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

 class TimeSeriesIconLayersButtonListener implements ButtonCmdPanelListener
 {
     final TimeSeriesIconLayersDialog dialog;

     TimeSeriesIconLayersButtonListener(TimeSeriesIconLayersDialog dialog)
     {
         this.dialog = dialog;
     }

     public void buttonCmdActionPerformed(ActionEvent ae)
     {
         switch (ae.getID())
         {
             case ButtonCmdPanel.CANCEL_CMD:
		 dialog.setVisible(false);
                 break;
             case ButtonCmdPanel.OK_CMD:
		 if (dialog.applyAction((String)(dialog.m_layerComboBox.getSelectedItem())))
		 {
		      dialog.setVisible(false);
		 }
		 break;
             case ButtonCmdPanel.APPLY_CMD:
		 dialog.applyAction((String)(dialog.m_layerComboBox.getSelectedItem()));
                 break;
         }
     }
 }
