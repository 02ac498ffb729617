/*
 * Asks the dialog to refresh the current server's tooltip whenever an action fires, ignoring the
 * event's details.
 */
package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolTipActionListener implements ActionListener
{
    final AbstractLoginDialog dialog;

    ToolTipActionListener(AbstractLoginDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        dialog.setCurrentServerToolTip();
    }
}
