/*
 * Runnable queued by TrialEditorFrame.scheduleBasinCheck that closes the trial editor, without
 * prompting, when the trial's basin name matches the given one.
 */
package app.gui;

import hms.model.data.DataSettings;

class TrialCloseIfBasin implements Runnable {

    final TrialEditorFrame frame;
    private final String basinName;
    
    TrialCloseIfBasin(TrialEditorFrame frame, String basinName) {
        this.frame = frame;
        this.basinName = basinName;
    }
    
    public void run() {
        // See if the basin names are equal
        if (DataSettings.nameMatcher().equals(frame.trial.getBasinName(), basinName)) {
            frame.closeWindow(false);
        }
    }

}
