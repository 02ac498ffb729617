/*
 * Routes button-panel commands to the login setup by the event ID. The OK command calls okayButton
 * and the Cancel command calls cancelButton.
 */
package hec.login.gui;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class ButtonCommandListener implements ButtonCmdPanelListener
{
    /**
     * The setup is fixed at construction and receives every handled command.
     */
    final DefaultLoginSetup setup;
    ButtonCommandListener(DefaultLoginSetup dls)
    {
        this.setup = dls;

    }
     @Override
    public void buttonCmdActionPerformed(java.awt.event.ActionEvent e)
    {
        // Only OK and Cancel are handled; other commands are ignored.
        switch (e.getID())
        {
            case ButtonCmdPanel.OK_CMD:
                setup.okayButton();
                break;
            case ButtonCmdPanel.CANCEL_CMD:
                setup.cancelButton();
                break;
        }
    }
}
