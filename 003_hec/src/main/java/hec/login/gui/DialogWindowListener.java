/*
 * Window listener for the login dialog. On each activation it brings the dialog to the front
 * (skipped when RMAIO.getOSType() returns 2) and turns on always-on-top where supported. Closing
 * the window runs cancelDialog.
 */
package hec.login.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import rma.util.RMAIO;

class DialogWindowListener extends WindowAdapter
{
    final AbstractLoginDialog dialog;

    DialogWindowListener(AbstractLoginDialog dialog)
    {
        this.dialog = dialog;
    }
    
        @Override
        public void windowActivated( WindowEvent e )
        {
            if (RMAIO.getOSType() != 2)
            {
                dialog.toFront();
            }
            if (dialog.isAlwaysOnTopSupported() && !dialog.isAlwaysOnTop())
            {
                dialog.setAlwaysOnTop(true);
            }
        }
        
        @Override
        public void windowClosing( WindowEvent e )
        {
            dialog.cancelDialog();
        }
    }
