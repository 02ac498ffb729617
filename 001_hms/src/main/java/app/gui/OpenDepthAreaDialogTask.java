/*
 * Opens the depth-area dialog and records it in the window manager's optimizerWindow field. It
 * runs only when the manager has a project, and it passes the project from DataManager's static
 * accessor. Frame and Dialog owners go to the matching constructor; null and other windows produce
 * an ownerless dialog.
 */
package app.gui;

import hms.model.data.DataManager;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import hms.gui.deptharea.DepthAreaDialog;

/**
 * Opens the depth-area dialog, owned by the given window.
 */
class OpenDepthAreaDialogTask implements Runnable {

    OpenDepthAreaDialogTask(WindowManager manager, Window owner) {
        this.owner = manager;
        this.window = owner;
    }

    final WindowManager owner;
    private final Window window;

    @Override
    public void run() {
        // The check uses the manager, while the dialog below is given DataManager's project, so
        // both sources must stay in step.
        if (!owner.hasProject()) return;
        
        if (window == null) {
            owner.optimizerWindow = new DepthAreaDialog(DataManager.getProject());
        } else if (window instanceof Frame) {
            owner.optimizerWindow = new DepthAreaDialog((Frame)window, DataManager.getProject());
        } else if (window instanceof Dialog) {
            owner.optimizerWindow = new DepthAreaDialog((Dialog)window, DataManager.getProject());
        } else {
            owner.optimizerWindow = new DepthAreaDialog(DataManager.getProject());
        }
        // Shown right after construction; any earlier optimizerWindow reference is replaced.
        owner.optimizerWindow.setVisible(true);
}
    
}
