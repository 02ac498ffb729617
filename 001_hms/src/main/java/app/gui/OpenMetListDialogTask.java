/*
 * Opens the met list dialog for the manager's current project and records it in the optionsWindow
 * field. It returns early without a project. A Frame or Dialog owner is passed to the dialog, and
 * null or any other window type yields an ownerless one.
 */
package app.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import hms.gui.deptharea.MetListDialog;

/**
 * Opens the met list dialog, owned by the given window.
 */
class OpenMetListDialogTask implements Runnable {

    OpenMetListDialogTask(WindowManager manager, Window owner) {
        this.owner = manager;
        this.window = owner;
    }

    final WindowManager owner;
    private final Window window;

    @Override
    public void run() {
        // Without a project the run ends and optionsWindow keeps its previous value.
        if (!owner.hasProject()) return;
        
        if (window == null) {
            owner.optionsWindow = new MetListDialog(owner.getProject());
        } else if (window instanceof Frame) {
            owner.optionsWindow = new MetListDialog((Frame)window, owner.getProject());
        } else if (window instanceof Dialog) {
            owner.optionsWindow = new MetListDialog((Dialog)window, owner.getProject());
        } else {
            owner.optionsWindow = new MetListDialog(owner.getProject());
        }
        // Each successful run replaces optionsWindow with the new dialog.
        owner.optionsWindow.setVisible(true);
}
    
}
