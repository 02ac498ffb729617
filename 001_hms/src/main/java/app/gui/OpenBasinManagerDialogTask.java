/*
 * Opens the basin manager dialog for the current project and records it in the window manager's
 * reportWindow field. It returns early when there is no project. A Frame or Dialog owner is passed
 * to the dialog; null or any other Window gives an ownerless dialog.
 */
package app.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import hms.gui.deptharea.BasinManagerDialog;

/**
 * Opens the basin manager dialog, owned by the given window.
 */
class OpenBasinManagerDialogTask implements Runnable {

    OpenBasinManagerDialogTask(WindowManager manager, Window owner) {
        this.owner = manager;
        this.window = owner;
    }

    final WindowManager owner;
    private final Window window;

    @Override
    public void run() {
        // With no project, nothing is built and reportWindow keeps its earlier value.
        if (!owner.hasProject()) return;
        
        if (window == null) {
            owner.reportWindow = new BasinManagerDialog(owner.getProject());
        } else if (window instanceof Frame) {
            owner.reportWindow = new BasinManagerDialog((Frame)window, owner.getProject());
        } else if (window instanceof Dialog) {
            owner.reportWindow = new BasinManagerDialog((Dialog)window, owner.getProject());
        } else {
            owner.reportWindow = new BasinManagerDialog(owner.getProject());
        }
        // Each run that passes the guard replaces the reference held in reportWindow.
        owner.reportWindow.setVisible(true);
    }
}
