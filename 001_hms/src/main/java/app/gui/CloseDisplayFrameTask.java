package app.gui;

import hms.gui.results.SummaryFrame2;

/**
 * Closes a frame and removes it from the desktop.
 */
class CloseDisplayFrameTask implements Runnable {
    
    final WorkspaceSplitPane workspace;
    
    // PRIVATE
    
    /**
     * The frame to close.
     */
    private final SummaryFrame2 frame;
    
    /**
     * Creates a closing task for the specified frame.
     * @param frame the frame
     */
    CloseDisplayFrameTask(WorkspaceSplitPane workspace, SummaryFrame2 frame) {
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
