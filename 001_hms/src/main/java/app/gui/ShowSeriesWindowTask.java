package app.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import hms.gui.deptharea.DialogController;

/**
 * Opens the dialog of the manager's seriesWindow slot, owned by the given window.
 */
class ShowSeriesWindowTask implements Runnable {

    ShowSeriesWindowTask(WindowManager manager, Window owner) {
        this.owner = manager;
        this.window = owner;
    }

    final WindowManager owner;
    private final Window window;

    @Override
    public void run() {
        // Without a project nothing opens, and seriesWindow keeps its previous value.
        if (!owner.hasProject()) return;

        // A null window, or a Window that is neither a Frame nor a Dialog, gives an unowned
        // dialog.
        if (window instanceof Frame) {
            owner.seriesWindow = new DialogController((Frame)window, owner.getProject());
        } else if (window instanceof Dialog) {
            owner.seriesWindow = new DialogController((Dialog)window, owner.getProject());
        } else {
            owner.seriesWindow = new DialogController(owner.getProject());
        }
        owner.seriesWindow.setVisible(true);
    }
}
