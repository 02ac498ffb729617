/*
 * Handles the OK and Cancel buttons of a SupplementalAltArgsJDialog. OK marks the dialog not
 * canceled and hides it only if saveForm succeeds. Cancel marks it canceled and hides it without
 * saving, and other commands do nothing.
 */
package hec.supplemental.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class SupplementalAltArgsButtonListener implements ButtonCmdPanelListener 
{

    final SupplementalAltArgsJDialog dialog;
    SupplementalAltArgsButtonListener ( SupplementalAltArgsJDialog dialog)
    {
        this.dialog = dialog;
    }

    public void buttonCmdActionPerformed(ActionEvent e)
    {
        switch ( e.getID() )
        {

            // OK button
            case ButtonCmdPanel.OK_CMD:     if(dialog.saveForm())
                                        {
                                            // A failed save skips this, leaving the dialog visible
                                            // so the user can correct the arguments.
                                            SupplementalAltArgsJDialog.setCanceled(dialog, false);
                                            dialog.setVisible(false);
                                        }
                                        break;

           // Cancel button
           case ButtonCmdPanel.CANCEL_CMD: SupplementalAltArgsJDialog.setCanceled(dialog, true);
                                       dialog.setVisible(false);
                                       break;
           default: break;

        }
    }
}
