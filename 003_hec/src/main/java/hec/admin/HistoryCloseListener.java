/*
 * Hides and then disposes the login history dialog when its Close button fires; HistoryDialog
 * registers it in buildLayout.
 */
package hec.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the login history.
 */
class HistoryCloseListener implements ActionListener
{
    final HistoryDialog dialog;

    HistoryCloseListener(HistoryDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.setVisible(false);
        dialog.dispose();
    }
}
