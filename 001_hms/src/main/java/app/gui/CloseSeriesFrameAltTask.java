package app.gui;

import hms.gui.results.ResultsFrameBase;

/**
 * Closes a frame and removes it from the desktop.
 */
class CloseSeriesFrameAltTask implements Runnable {
    
    final WorkspaceSplitPane workspace;
    
    // PRIVATE
    
    /**
     * The frame to close.
     */
    private final ResultsFrameBase frame;
    
    /**
     * Creates a closing task for the specified frame.
     * @param frame the frame
     */
    CloseSeriesFrameAltTask(WorkspaceSplitPane workspace, ResultsFrameBase frame) {
        // The desktop is read when the task runs.
        this.workspace = workspace;
        this.frame = frame;
    }
    
    @Override
    public void run() {
        // The frame closes itself before it is removed from the desktop.
        this.frame.closeFrame();
        this.workspace.desktop.remove(this.frame);
    }
}
