package app.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import hms.gui.deptharea.InputDialog;

/**
 * Opens the dialog of the manager's inputWindow slot, owned by the given window.
 */
class ShowInputWindowTask implements Runnable {

    ShowInputWindowTask(WindowManager manager, Window owner) {
        this.owner = manager;
        this.window = owner;
    }

    final WindowManager owner;
    private final Window window;

    @Override
    public void run() {
        // Without a project nothing opens, and inputWindow keeps its previous value.
        if (!owner.hasProject()) return;

        // A null window, or a Window that is neither a Frame nor a Dialog, gives an unowned
        // dialog.
        if (window instanceof Frame) {
            owner.inputWindow = new InputDialog((Frame)window, owner.getProject());
        } else if (window instanceof Dialog) {
            owner.inputWindow = new InputDialog((Dialog)window, owner.getProject());
        } else {
            owner.inputWindow = new InputDialog(owner.getProject());
        }
        owner.inputWindow.setVisible(true);
    }
}
