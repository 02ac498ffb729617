/*
 * Turns a left mouse press, made while the owner's execute button is enabled, into an action event
 * that goes directly to the owner's actionPerformed.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class ExecuteButtonMouseAdapter extends MouseAdapter {
    final RunTreeContainer owner;

    ExecuteButtonMouseAdapter(RunTreeContainer container) {
        this.owner = container;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        if (this.owner._executeButton.isEnabled() && SwingUtilities.isLeftMouseButton(event)) {
            // The event's own modifiers are kept, so a press made with Ctrl already held still
            // carries CTRL_MASK even without a forced recompute.
            int modifiers = event.getModifiers();
            if (this.owner.getForceRecompute()) {
                // Adds the Ctrl modifier when a forced recompute is set.
                modifiers |= ActionEvent.CTRL_MASK;
            }

            // The new event names the execute button as its source and carries the button's action
            // command, so the owner handles it like a button click.
            this.owner.actionPerformed(new ActionEvent(this.owner._executeButton, ActionEvent.ACTION_PERFORMED, this.owner._executeButton.getActionCommand(), modifiers));
        }

    }
}
