/*
 * Forwards a cancel button's action to the login dialog's actionPerformedCancel, passing the event
 * through unchanged and keeping no other state.
 */
package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener
{

    final AbstractLoginDialog dialog;

    CancelActionListener(AbstractLoginDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed( ActionEvent e)
    {
        dialog.actionPerformedCancel(e);
    }

}
