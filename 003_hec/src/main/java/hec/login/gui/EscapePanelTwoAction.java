/*
 * Passes any action event it receives on to the login dialog's cancel handling, so its trigger
 * behaves like the dialog's cancel action.
 */
package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EscapePanelTwoAction implements ActionListener
{
        final AbstractLoginDialog dialog;
        EscapePanelTwoAction(AbstractLoginDialog dlg)
        {
            dialog = dlg;
        }
        public void actionPerformed(ActionEvent event)
        {
            dialog.actionPerformedCancel(event);
        }
    }
