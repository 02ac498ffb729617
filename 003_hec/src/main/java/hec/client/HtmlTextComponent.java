package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

/**
 * The help dialog's command buttons: Close hides the dialog.
 */
class HtmlTextComponent implements ButtonCmdPanelListener
{
    final JDocHelpDialog dialog;

    HtmlTextComponent(JDocHelpDialog dialog)
    {
        this.dialog = dialog;
    }

    public void buttonCmdActionPerformed(ActionEvent e)
    {
        dialog.setVisible(false);
    }
}
