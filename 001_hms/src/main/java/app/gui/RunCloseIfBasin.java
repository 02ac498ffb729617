/*
 * Runnable queued by RunEditorFrame.scheduleBasinCheck that closes the run editor, without a
 * prompt, when its run's basin name matches the given one.
 */
package app.gui;

import hms.model.data.DataSettings;

class RunCloseIfBasin implements Runnable {

    final RunEditorFrame frame;
    private final String basinName;
    
    RunCloseIfBasin(RunEditorFrame frame, String basinName) {
        this.frame = frame;
        this.basinName = basinName;
    }
    
    /**
     * runInfo is null after cleanup, so an already closed frame is skipped.
     */
    public void run() {
        // See if the basin names are equal
        if (frame.runInfo != null
                && DataSettings.nameMatcher().equals(frame.runInfo.getBasinName(), basinName)) {
            frame.closeWindow(false);
        }
    }

}
