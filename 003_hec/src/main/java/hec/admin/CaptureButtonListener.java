/*
 * Passes each button press on to the monitoring dialog's generateCaptureFileAction, holding no
 * state beyond the dialog given to its constructor.
 */
package hec.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Has the monitoring server capture the checked servers.
 */
class CaptureButtonListener implements ActionListener
{
    final MonitoringServerJDialog dialog;

    CaptureButtonListener(MonitoringServerJDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.generateCaptureFileAction();
    }
}
