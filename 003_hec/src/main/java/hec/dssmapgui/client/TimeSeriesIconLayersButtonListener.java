package hec.dssmapgui.client;

import java.awt.event.ActionEvent;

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
         // The IDs are 4 for close, 8 to apply and close only if the apply worked, and 2 to apply
         // and stay open.
         switch (ae.getID())
         {
             case 4:
		 dialog.setVisible(false);
                 break;
             case 8:
		 if (dialog.applyAction((String)(dialog.m_layerComboBox.getSelectedItem())))
		 {
		      dialog.setVisible(false);
		 }
		 break;
             case 2:
		 dialog.applyAction((String)(dialog.m_layerComboBox.getSelectedItem()));
                 break;
         }
     }
 }
