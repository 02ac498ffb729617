/*
 * Runs the dialog's login action between getting a log handler and removing it. The finally block
 * removes the handler even when actionPerformedLogin throws; a null handler means there is nothing
 * to remove.
 */
package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Handler;

class LoginActionListener implements ActionListener
{
    final AbstractLoginDialog dialog;

    LoginActionListener(AbstractLoginDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Handler ourHandler = null;
        try
        {
            ourHandler = AbstractLoginDialog.accessLogHandler(dialog);
            dialog.actionPerformedLogin(e);
        }
        finally
        {
            if (ourHandler != null)
            {
                dialog.removeHandler(ourHandler);
            }
        }
    }
}
