/*
 * Forwards any action event unchanged to the dialog's actionPerformedSetup and holds nothing but
 * the dialog reference.
 */
package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetupActionListener implements ActionListener
{
    final AbstractLoginDialog dialog;

    SetupActionListener(AbstractLoginDialog dialog)
    {
        this.dialog = dialog;
    }
    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.actionPerformedSetup(e);
    }
}
