/*
 * Opens the report dialog and records it in the window manager's dataWindow field. The manager's
 * hasProject gates the run, while the dialog is built from DataManager's static project. A Frame
 * or Dialog owner is passed to the dialog; otherwise it is ownerless.
 */
package app.gui;

import hms.model.data.DataManager;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import hms.gui.deptharea.ReportDialog;

/**
 * Opens the report dialog, owned by the given window.
 */
class OpenReportDialogTask implements Runnable {

    OpenReportDialogTask(WindowManager manager, Window owner) {
        this.owner = manager;
        this.window = owner;
    }

    final WindowManager owner;
    private final Window window;

    @Override
    public void run() {
        // When there is no project, nothing is built and dataWindow stays as it was.
        if (!owner.hasProject()) return;
        
        if (window == null) {
            // The project here comes from DataManager, so it must match the one the manager
            // checked.
            owner.dataWindow = new ReportDialog(DataManager.getProject());
        } else if (window instanceof Frame) {
            owner.dataWindow = new ReportDialog((Frame)window, DataManager.getProject());
        } else if (window instanceof Dialog) {
            owner.dataWindow = new ReportDialog((Dialog)window, DataManager.getProject());
        } else {
            owner.dataWindow = new ReportDialog(DataManager.getProject());
        }
        owner.dataWindow.setVisible(true);
}
    
}
