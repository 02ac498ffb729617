package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class AboutDialogButtonListener implements ButtonCmdPanelListener
{
	final AboutDialog dialog;
	AboutDialogButtonListener(AboutDialog adaptee) 
	{
		dialog = adaptee;
	}
    public void buttonCmdActionPerformed(ActionEvent e)
    {
        // Only OK dismisses the dialog. Every other command ID is ignored.
        switch(e.getID())
        {
        case ButtonCmdPanel.OK_CMD:
            AboutDialog.dismiss(dialog);
            break;
        }
    }

}
