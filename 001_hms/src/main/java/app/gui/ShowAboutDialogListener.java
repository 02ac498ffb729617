/*
 * Builds and displays a new about dialog on each action, owned by the application frame from Hms
 * rather than the stored frame.
 */
package app.gui;

import hms.Hms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ShowAboutDialogListener shows the about dialog.
 *
 */
class ShowAboutDialogListener implements ActionListener
{
    final MainFrame2 frame;

    ShowAboutDialogListener(MainFrame2 frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt)
    {
        // Show about dialog
        AboutDialog dialog = new AboutDialog(Hms.hmsFrame());
        dialog.display();
    }
}
