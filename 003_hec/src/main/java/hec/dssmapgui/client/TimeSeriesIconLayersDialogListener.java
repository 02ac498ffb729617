/*
 * Forwards every action event to the dialog's static handleLayerAction, passing the dialog itself;
 * the event's source and contents are not used.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class TimeSeriesIconLayersDialogListener implements ActionListener
 {
     final TimeSeriesIconLayersDialog dialog;

     TimeSeriesIconLayersDialogListener(TimeSeriesIconLayersDialog dialog)
     {
         this.dialog = dialog;
     }

     public void actionPerformed(ActionEvent ae)
     {
	TimeSeriesIconLayersDialog.handleLayerAction(dialog);
     }
 }
