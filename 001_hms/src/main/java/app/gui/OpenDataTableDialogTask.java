/*
 * Opens the data table dialog and records it in the window manager's compareWindow field. The
 * guard asks the manager whether a project exists, but the dialog is built from DataManager's
 * static getProject rather than the manager's, so the two must refer to the same project. The
 * owner type picks the constructor, with an ownerless fallback.
 */
package app.gui;

import hms.model.data.DataManager;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import hms.gui.deptharea.DataTableDialog;

/**
 * Opens the data table dialog, owned by the given window.
 */
class OpenDataTableDialogTask implements Runnable {

    OpenDataTableDialogTask(WindowManager manager, Window owner) {
        this.owner = manager;
        this.window = owner;
    }

    final WindowManager owner;
    private final Window window;

    @Override
    public void run() {
        // No project means no dialog, and compareWindow is left untouched.
        if (!owner.hasProject()) return;
        
        if (window == null) {
            // This project comes from DataManager, not from owner.getProject().
            owner.compareWindow = new DataTableDialog(DataManager.getProject());
        } else if (window instanceof Frame) {
            owner.compareWindow = new DataTableDialog((Frame)window, DataManager.getProject());
        } else if (window instanceof Dialog) {
            owner.compareWindow = new DataTableDialog((Dialog)window, DataManager.getProject());
        } else {
            owner.compareWindow = new DataTableDialog(DataManager.getProject());
        }
        owner.compareWindow.setVisible(true);
}
    
}
