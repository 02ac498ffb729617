package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Invokes the Apply action on the Trial Editor frame.
 */
class TrialApplyListener implements ActionListener {

    final TrialEditorLayout layout;

    TrialApplyListener(TrialEditorLayout layout) {
        this.layout = layout;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Applies without closing, so the window stays open.
        layout.frame.applyChanges();
    }

}
