/*
 * Calls the dialog's enterPressed for each action event and ignores the event itself, exactly as
 * EnterActionListener does.
 */
package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnterKeyListener implements ActionListener
{
    final AbstractLoginDialog dialog;
    EnterKeyListener( AbstractLoginDialog dialog )
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed( ActionEvent e)
    {
        dialog.enterPressed();
    }
}
