/*
 * Hides and then disposes the monitoring server dialog it was given when its OK button fires; it
 * keeps no other state.
 */
package hec.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the monitoring server dialog.
 */
class MonitoringOkListener implements ActionListener
{
    final MonitoringServerJDialog dialog;

    MonitoringOkListener(MonitoringServerJDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.setVisible(false);
        dialog.dispose();
    }
}
