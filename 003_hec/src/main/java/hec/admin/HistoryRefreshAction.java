package hec.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * F5 in the login history: reads the history again.
 */
class HistoryRefreshAction implements ActionListener
{
    final HistoryDialog dialog;

    HistoryRefreshAction(HistoryDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        SwingUtilities.invokeLater(new StatusRefreshTask(this));
    }
}
