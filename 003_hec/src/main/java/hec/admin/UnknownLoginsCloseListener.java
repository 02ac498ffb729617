/*
 * Hides and then disposes the unknown-logins dialog when its Close button fires;
 * UnknownLoginsDialog registers it in buildLayout.
 */
package hec.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the unknown logins list.
 */
class UnknownLoginsCloseListener implements ActionListener
{
    final UnknownLoginsDialog dialog;

    UnknownLoginsCloseListener(UnknownLoginsDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.setVisible(false);
        dialog.dispose();
    }
}
