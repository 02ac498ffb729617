/*
 * Resets one client mode's workspace and refreshes the frame, reporting progress from 72 to 75
 * along the way. When the verbose flag is set, it prints how long the reset and the toolbar update
 * each took.
 */
package hec.client;

/**
 * <p>Task to reset the workspace of a client mode and refresh the
 * contents of the client frame.</p>
 *
 */
class ResetWorkspaceTask implements Runnable {

    final ClientMode mode;
    final boolean verbose;
    final HecClientFrame frame;

    ResetWorkspaceTask(HecClientFrame f, ClientMode m, boolean verbose) {
        this.frame = f;
        this.mode = m;
        this.verbose = verbose;
    }

    public void run() {
        frame._app.setProgress(72);
        // The mode's panel is enabled only while a workspace is open.
        mode.panel().setEnabled(ClientApp.Workspace() != null);
        frame._app.setProgress(73);
        long start = System.currentTimeMillis();
        mode.resetWorkspace();
        long loadData = System.currentTimeMillis();
        // The printed times are wall-clock milliseconds measured between the
        // System.currentTimeMillis calls around each step.
        if (verbose) System.out.println("LOAD:(HecClientFrame) ResetWorkspace on " + mode +
                                        " took:" + (loadData - start) + " ms");
        frame._app.setProgress(75);
        mode.updateFrameToolBar();
        long loadToolBar = System.currentTimeMillis();
        if (verbose) System.out.println("LOAD:(HecClientFrame) Loading toolbar " + mode +
                                        " took:" + (loadToolBar - loadData) + " ms");
        // Revalidate and repaint run after the toolbar update so the content panel lays out and
        // shows the new components.
        HecClientFrame.getContentPanel(frame).revalidate();
        HecClientFrame.getContentPanel(frame).repaint();
    }
}
