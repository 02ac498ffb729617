package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener class for the Validate and Run button.
 */
class ValidateAndRunListener implements ActionListener {
    final MainFrame2 frame;

    ValidateAndRunListener (MainFrame2 frame) {
        this.frame = frame;
    }

    /**
     * Compute starts only when the frame reports it is ready to run. Mode 5 is passed through
     * unchanged.
     */
    public void actionPerformed (ActionEvent evt) {
        if (frame.isReadyToRun ()) {
            frame.startCompute (5);
        }
    }
}
