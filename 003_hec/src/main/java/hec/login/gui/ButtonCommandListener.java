package hec.login.gui;

import rma.swing.ButtonCmdPanelListener;

class ButtonCommandListener implements ButtonCmdPanelListener
{
    final DefaultLoginSetup setup;
    ButtonCommandListener(DefaultLoginSetup dls)
    {
        this.setup = dls;

    }
     @Override
    public void buttonCmdActionPerformed(java.awt.event.ActionEvent e)
    {
        // Event IDs 8 and 4 map to OK and cancel; other commands are ignored.
        switch (e.getID())
        {
            case 8:
                setup.okayButton();
                break;
            case 4:
                setup.cancelButton();
                break;
        }
    }
}
