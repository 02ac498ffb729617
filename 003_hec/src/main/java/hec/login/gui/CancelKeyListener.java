/*
 * Passes any action it receives to the dialog's actionPerformedCancel, the same call
 * CancelActionListener makes, so both paths cancel the same way.
 */
package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelKeyListener implements ActionListener
{
     final AbstractLoginDialog dialog;
        CancelKeyListener( AbstractLoginDialog dialog )
        {
            this.dialog = dialog;
        }
        @Override
        public void actionPerformed( ActionEvent e)
        {
            dialog.actionPerformedCancel(e);
        }

}
