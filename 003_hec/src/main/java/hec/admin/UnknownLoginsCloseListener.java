package hec.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the unknown logins list.
 */
class UnknownLoginsCloseListener implements ActionListener
{
    final LoginServerInfoJDialog$UnknownLoginsDialog dialog;

    UnknownLoginsCloseListener(LoginServerInfoJDialog$UnknownLoginsDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.setVisible(false);
        dialog.dispose();
    }
}
