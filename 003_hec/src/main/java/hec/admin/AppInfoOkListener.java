/*
 * Hides and then disposes the RmiAppInfoJDialog it was built with when its button fires, releasing
 * the dialog's window resources.
 */
package hec.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the application server dialog.
 */
class AppInfoOkListener implements ActionListener
{
    final RmiAppInfoJDialog dialog;

    AppInfoOkListener(RmiAppInfoJDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.setVisible(false);
        dialog.dispose();
    }
}
