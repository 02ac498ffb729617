package app.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import hms.gui.deptharea.ChartDialog;

/**
 * Opens the dialog of the manager's chartWindow slot, owned by the given window.
 */
class ShowChartWindowTask implements Runnable {

    ShowChartWindowTask(WindowManager manager, Window owner) {
        this.owner = manager;
        this.window = owner;
    }

    final WindowManager owner;
    private final Window window;

    @Override
    public void run() {
        // Without a project nothing opens, and chartWindow keeps its previous value.
        if (!owner.hasProject()) return;

        // A null window, or a Window that is neither a Frame nor a Dialog, gives an unowned
        // dialog.
        if (window instanceof Frame) {
            owner.chartWindow = new ChartDialog((Frame)window, owner.getProject());
        } else if (window instanceof Dialog) {
            owner.chartWindow = new ChartDialog((Dialog)window, owner.getProject());
        } else {
            owner.chartWindow = new ChartDialog(owner.getProject());
        }
        owner.chartWindow.setVisible(true);
    }
}
