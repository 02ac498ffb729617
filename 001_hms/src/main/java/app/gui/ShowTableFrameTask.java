/*
 * Runnable that takes one results table frame off a workspace: run calls the frame's closeWindow
 * first, then removes the frame from workspace.desktop.
 */
package app.gui;

import hms.gui.results.TableFrame;

/**
 * Closes a frame and removes it from the desktop.
 */
class ShowTableFrameTask implements Runnable {
    final WorkspaceSplitPane workspace;
    private final TableFrame frame;

    ShowTableFrameTask(WorkspaceSplitPane workspace, TableFrame frame) {
        this.workspace = workspace;
        this.frame = frame;
    }

    @Override
    public void run() {
        this.frame.closeWindow();
        this.workspace.desktop.remove(this.frame);
    }
}
