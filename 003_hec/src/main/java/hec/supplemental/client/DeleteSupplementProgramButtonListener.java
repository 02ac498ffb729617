/*
 * Handles the OK and Cancel buttons of a DeleteSupplementProgramDialog. OK hides the dialog and
 * records it as not canceled only when saveForm succeeds. Cancel records it as canceled and hides
 * it without saving.
 */
package hec.supplemental.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class DeleteSupplementProgramButtonListener implements ButtonCmdPanelListener
{
    final DeleteSupplementProgramDialog dialog;
    DeleteSupplementProgramButtonListener( DeleteSupplementProgramDialog dialog)
    {
        this.dialog = dialog;
    }
    public void buttonCmdActionPerformed(ActionEvent e)
    {
        switch ( e.getID() )
        {
            // OK button
            case ButtonCmdPanel.OK_CMD: if(dialog.saveForm())
                                    {
                                        // Reached only after a successful save. When saveForm
                                        // returns false the dialog stays open with its canceled
                                        // flag unchanged, so the form can be corrected.
                                        DeleteSupplementProgramDialog.setCanceled(dialog, false);
                                        dialog.setVisible(false);
                                    }
                                    break;
                                    
           // Cancel button
           case ButtonCmdPanel.CANCEL_CMD: DeleteSupplementProgramDialog.setCanceled(dialog, true);
                                       dialog.setVisible(false);
                                       break;
           default: break;                        
        }
    }
}
