package app.gui;

import hms.util.TaskExecutor;
import hms.async.SimulationEvent;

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
     * The event is built when the action fires, so it carries the project current then, not when
     * the listener was made.
     */
    public void actionPerformed(ActionEvent evt)
    {
        // Submit simulation that has been selected
        TaskExecutor.submitSerial(new SimulationEvent(frame.getProject()));
    }
}
