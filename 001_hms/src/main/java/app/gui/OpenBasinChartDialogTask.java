/*
 * Opens a chart dialog for the current project's basin and records it in the window manager's
 * summaryWindow field. It does nothing unless the manager reports a basin and the project actually
 * returns one. The owner window decides which constructor is used: Frame and Dialog owners are
 * passed on, and any other owner, including null, gets an ownerless dialog.
 */
package app.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import hms.gui.basin.BasinChartDialog;
import hms.model.basin.Basin;

/**
 * Opens the basin chart dialog for the current basin, owned by the given window.
 */
class OpenBasinChartDialogTask implements Runnable {

    OpenBasinChartDialogTask(WindowManager manager, Window owner) {
        // The manager argument is stored in owner and the owner window in window, so owner means
        // the manager throughout.
        this.owner = manager;
        this.window = owner;
    }

    final WindowManager owner;
    private final Window window;

    @Override
    public void run() {
        if (!owner.hasBasin()) return;
        
        Basin basin = owner.getProject().basin();
        // hasBasin alone is not relied on; a null basin also ends the run, leaving summaryWindow
        // as it was.
        if (basin == null) return;
        
        if (window == null) {
            owner.summaryWindow = new BasinChartDialog(owner.getProject(), basin);
        } else if (window instanceof Frame) {
            owner.summaryWindow = new BasinChartDialog((Frame)window, owner.getProject(), basin);
        } else if (window instanceof Dialog) {
            owner.summaryWindow = new BasinChartDialog((Dialog)window, owner.getProject(), basin);
        } else {
            // A Window that is neither a Frame nor a Dialog falls back to the same ownerless form
            // as null.
            owner.summaryWindow = new BasinChartDialog(owner.getProject(), basin);
        }
        owner.summaryWindow.setVisible(true);
    }    
}
