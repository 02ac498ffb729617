package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * SubmitRunListener submits a simulation when the action is triggered.
 *
 */
class SubmitRunListener implements ActionListener
{
    final MainFrame2 frame;

    SubmitRunListener(MainFrame2 frame) {
        this.frame = frame;
    }

    /**
     * Computes the run, trial, analysis or forecast chosen in the selector when the action fires.
     */
    public void actionPerformed(ActionEvent evt)
    {
        // Submit simulation that has been selected, with its progress window
        frame.startCompute(frame.getComputeType());
    }
}
