/*
 * Meant to run on the event thread: asks a time-series frame to close itself through closeFrame,
 * then takes it out of the workspace's desktop pane.
 */
package app.gui;

import hms.gui.results.TimeSeriesFrame;

/**
 * Closes a frame and removes it from the desktop.
 */
class SelectWindowFrameTask implements Runnable {
    final WorkspaceSplitPane workspace;
    private final TimeSeriesFrame frame;

    SelectWindowFrameTask(WorkspaceSplitPane workspace, TimeSeriesFrame frame) {
        this.workspace = workspace;
        this.frame = frame;
    }

    @Override
    public void run() {
        this.frame.closeFrame();
        this.workspace.desktop.remove(this.frame);
    }
}
