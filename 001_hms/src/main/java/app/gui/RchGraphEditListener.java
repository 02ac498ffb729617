/*
 * Each click calls editGraph on whichever panel the owning window's frame holds when the button is
 * pressed.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// listener for the edit button
class RchGraphEditListener implements ActionListener {

    final RchGraphWindow owner;

    RchGraphEditListener(RchGraphWindow owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.frame.panel.editGraph();
    }

}
