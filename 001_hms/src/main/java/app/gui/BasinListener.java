/*
 * Watches the editor's project for basin changes. State changes go straight to the editor frame on
 * the notifying thread, while name notifications are checked later on the Swing event thread by a
 * ValueCheckTask.
 */
package app.gui;

import hms.model.Project;
import hms.model.BasinObserver;
import hms.model.basin.Basin;

import javax.swing.SwingUtilities;

/**
 * Extension of basin observer to watch for basin changes.
 *
 */
class BasinListener extends BasinObserver {

    DepthAreaEditorFrame target;
    final DepthAreaEditorFrame owner;

    public BasinListener(DepthAreaEditorFrame owner, DepthAreaEditorFrame target, Project model) {
        super(model);
        this.owner = owner;
        this.target = target;

    }

    @Override
    public void detach() {
        super.detach();
        // Nulling the target means a ValueCheckTask still queued finds nothing to close; it
        // catches the resulting NullPointerException.
        target = null;
    }

    @Override
    public void onBasinStateChanged(Basin parentB, boolean added) {
        target.handleBasinChange(parentB);
    }

    @Override
    public void onNameIndexed(String newName, int nameType) {
        SwingUtilities.invokeLater(new ValueCheckTask(this, nameType, newName));
    }
}
