/*
 * Opens the gage manager dialog and records it in the window manager's tableWindow field. A
 * project must exist, yet the dialog gets no project; it is built from DataManager's time series
 * gage manager instead. The owner window chooses between Frame, Dialog and ownerless constructors.
 */
package app.gui;

import hms.model.data.DataManager;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import hms.gui.deptharea.GageManagerDialog;

/**
 * Opens the gage manager dialog, owned by the given window.
 */
class OpenGageManagerDialogTask implements Runnable {

    OpenGageManagerDialogTask(WindowManager manager, Window owner) {
        this.owner = manager;
        this.window = owner;
    }

    final WindowManager owner;
    private final Window window;

    @Override
    public void run() {
        // The project check gates the dialog even though the project itself is never passed on.
        if (!owner.hasProject()) return;
        
        if (window == null) {
            // The same time series gage manager is passed in every branch; only the owner differs.
            owner.tableWindow = new GageManagerDialog(DataManager.getTimeSeriesGageManager());
        } else if (window instanceof Frame) {
            owner.tableWindow = new GageManagerDialog((Frame)window, DataManager.getTimeSeriesGageManager());
        } else if (window instanceof Dialog) {
            owner.tableWindow = new GageManagerDialog((Dialog)window, DataManager.getTimeSeriesGageManager());
        } else {
            owner.tableWindow = new GageManagerDialog(DataManager.getTimeSeriesGageManager());
        }
        owner.tableWindow.setVisible(true);
}    
}
