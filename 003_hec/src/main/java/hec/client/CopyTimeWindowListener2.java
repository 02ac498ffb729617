/*
 * Forwards every action event it receives, whatever its source or command, to the owning
 * container's copyTimeWindow call.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyTimeWindowListener2 implements ActionListener {
    final RunTreeContainer owner;

    CopyTimeWindowListener2(RunTreeContainer container) {
        this.owner = container;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.owner.copyTimeWindow();
    }
}
