package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Invokes the Close action on the Trial Editor frame.
 */
class TrialCloseListener implements ActionListener {

    final TrialEditorLayout layout;

    TrialCloseListener(TrialEditorLayout layout) {
        this.layout = layout;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Passing true asks before closing when the trial has unapplied changes.
        layout.frame.closeWindow(true);
    }

}
