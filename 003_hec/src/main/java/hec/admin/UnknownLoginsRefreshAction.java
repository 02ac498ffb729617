/*
 * Makes a RefreshTask holding this action and queues it on the Swing event thread, so the reread
 * happens after the key event finishes.
 */
package hec.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * F5 in the unknown logins list: reads it again.
 */
class UnknownLoginsRefreshAction implements ActionListener
{
    final UnknownLoginsDialog dialog;

    UnknownLoginsRefreshAction(UnknownLoginsDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        SwingUtilities.invokeLater(new RefreshTask(this));
    }
}
