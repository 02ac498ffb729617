/*
 * Routes button-panel commands to the import path dialog by the event's ID. ID 2 calls the OK
 * handler, 4 calls the Cancel handler, 8 calls the import-now handler, and any other ID does
 * nothing.
 */
package hec.importExport.general;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class ImportPathButtonListener implements ButtonCmdPanelListener{
    final ImportPathDialog dialog;

    ImportPathButtonListener(ImportPathDialog thedialog){
        dialog=thedialog;
    }

    public void buttonCmdActionPerformed(ActionEvent evt){
        switch(evt.getID()){
            case 2:
            dialog.OKButton_ActionPerformed();
            break;
            case 4:
            dialog.CancelButton_ActionPerformed();
            break;
            case 8:
            dialog.importNow_ActionPerformed();
            break;
        }
    }
}
