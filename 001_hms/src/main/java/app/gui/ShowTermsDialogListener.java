/*
 * Creates and shows a fresh terms dialog on every action, with the application frame from Hms as
 * its owner instead of the stored frame.
 */
package app.gui;

import hms.Hms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ShowTermsDialogListener shows the terms dialog.
 *
 */
class ShowTermsDialogListener implements ActionListener
{
    final MainFrame2 frame;

    ShowTermsDialogListener(MainFrame2 frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt)
    {
        // Show terms dialog
        TermsDialog dialog = new TermsDialog(Hms.hmsFrame());
        dialog.display();
    }
}
