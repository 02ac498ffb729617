/*
 * Runnable that takes one time-series frame off a workspace: run calls the frame's closeFrame
 * first, then removes it from workspace.desktop.
 */
package app.gui;

import hms.gui.results.TimeSeriesFrame;

/**
 * Closes a frame and removes it from the desktop.
 */
class ShowWindowFrameTask implements Runnable {
    final WorkspaceSplitPane workspace;
    private final TimeSeriesFrame frame;

    ShowWindowFrameTask(WorkspaceSplitPane workspace, TimeSeriesFrame frame) {
        this.workspace = workspace;
        this.frame = frame;
    }

    @Override
    public void run() {
        this.frame.closeFrame();
        this.workspace.desktop.remove(this.frame);
    }
}
