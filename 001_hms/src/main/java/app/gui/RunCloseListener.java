package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Invokes the Close action on the Run Editor frame, asking first when the run has unapplied
 * changes.
 */
class RunCloseListener implements ActionListener {
    final RunEditorLayout layout;

    RunCloseListener(RunEditorLayout layout) {
        this.layout = layout;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        layout.frame.closeWindow(true);
    }
}
