/*
 * Passes the OK and Cancel buttons of a SelectSupplementalModelDialog to its okAction and
 * cancelAction methods. Any other command is ignored, so hiding, saving and canceling are left to
 * the dialog.
 */
package hec.supplemental.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class SelectSupplementalModelButtonListener implements ButtonCmdPanelListener
{
    final SelectSupplementalModelDialog dialog;
    SelectSupplementalModelButtonListener(SelectSupplementalModelDialog dialog)
    {
        this.dialog = dialog;
    }
    public void buttonCmdActionPerformed(ActionEvent e)
    {
        if(e.getID() == ButtonCmdPanel.OK_CMD)
        {
            dialog.okAction();
        }
        else
        if(e.getID() == ButtonCmdPanel.CANCEL_CMD)
        {
            dialog.cancelAction();
        }
    }
}
