package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Invokes the Apply action on the Run Editor frame.
 */
class RunApplyListener implements ActionListener {
    final RunEditorLayout layout;

    RunApplyListener(RunEditorLayout layout) {
        this.layout = layout;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        layout.frame.applyChanges();
    }
}
