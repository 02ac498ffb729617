/*
 * Closes the given profile frame and then removes it from the workspace's desktop, in that order,
 * when the task runs.
 */
package app.gui;

import hms.gui.results.ProfileFrame;

/**
 * Closes a frame and removes it from the desktop.
 */
class CloseProfileFrameAltTask implements Runnable {
    final WorkspaceSplitPane workspace;
    private final ProfileFrame frame;

    CloseProfileFrameAltTask(WorkspaceSplitPane workspace, ProfileFrame frame) {
        this.workspace = workspace;
        this.frame = frame;
    }

    @Override
    public void run() {
        this.frame.closeFrame();
        this.workspace.desktop.remove(this.frame);
    }
}
