/*
 * Opens the computation point dialog for the current basin and records it in the window manager's
 * detailWindow field. Two guards must pass: the manager must report a basin and the project must
 * return a non-null one. Only the basin is handed to the dialog, with a Frame or Dialog owner when
 * one is given, and ownerless otherwise.
 */
package app.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import hms.gui.basin.ComputationPointDialog;
import hms.model.basin.Basin;

/**
 * Opens the computation point dialog for the current basin, owned by the given window.
 */
class OpenComputationPointDialogTask implements Runnable {
    
    OpenComputationPointDialogTask(WindowManager manager, Window owner) {
        this.owner = manager;
        this.window = owner;
    }

    final WindowManager owner;
    private final Window window;

    @Override
    public void run() {
        if (!owner.hasBasin()) return;

        Basin basin = owner.getProject().basin();
        // A project may report a basin yet return none, so this second check keeps a null basin
        // away from the dialog constructors.
        if (basin == null) return;
        
        if (window == null) {
            owner.detailWindow = new ComputationPointDialog(basin);
        } else if (window instanceof Frame) {
            owner.detailWindow = new ComputationPointDialog((Frame)window, basin);
        } else if (window instanceof Dialog) {
            owner.detailWindow = new ComputationPointDialog((Dialog)window, basin);
        } else {
            // Reached only for a Window of some other type; it behaves like a null owner.
            owner.detailWindow = new ComputationPointDialog(basin);
        }
        owner.detailWindow.setVisible(true);
    }      
}
