package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Runs the execute action on mouse press rather than through the button's own action, so the
 * force-recompute flag can travel with it.
 */
class ExecuteButtonMouseAdapter extends MouseAdapter {
    final RunTreeContainer owner;

    ExecuteButtonMouseAdapter(RunTreeContainer container) {
        this.owner = container;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        if (this.owner._executeButton.isEnabled() && SwingUtilities.isLeftMouseButton(event)) {
            int modifiers = event.getModifiers();
            if (this.owner.getForceRecompute()) {
                // Adds the Ctrl modifier (value 2) when a forced recompute is set.
                modifiers |= 2;
            }

            // Event id 1001 is ActionEvent.ACTION_PERFORMED.
            this.owner.actionPerformed(new ActionEvent(this.owner._executeButton, 1001, this.owner._executeButton.getActionCommand(), modifiers));
        }

    }
}
