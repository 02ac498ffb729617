/*
 * Opens the parameter dialog for the manager's current project and records it in the graphWindow
 * field. It does nothing without a project. The owner window picks the constructor, with an
 * ownerless fallback for null and for windows that are neither frames nor dialogs.
 */
package app.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import hms.gui.deptharea.ParameterDialog;

/**
 * Opens the parameter dialog, owned by the given window.
 */
class OpenParameterDialogTask implements Runnable {

    OpenParameterDialogTask(WindowManager manager, Window owner) {
        this.owner = manager;
        this.window = owner;
    }

    final WindowManager owner;
    private final Window window;

    @Override
    public void run() {
        // Without a project, nothing is built and graphWindow is unchanged.
        if (!owner.hasProject()) return;
        
        if (window == null) {
            owner.graphWindow = new ParameterDialog(owner.getProject());
        } else if (window instanceof Frame) {
            owner.graphWindow = new ParameterDialog((Frame)window, owner.getProject());
        } else if (window instanceof Dialog) {
            owner.graphWindow = new ParameterDialog((Dialog)window, owner.getProject());
        } else {
            owner.graphWindow = new ParameterDialog(owner.getProject());
        }
        // Each successful run replaces graphWindow with the newly built dialog.
        owner.graphWindow.setVisible(true);
}
    
}
