/*
 * Each click calls selectPointer on the panel the owning window holds in frame.panel, looked up at
 * click time rather than stored.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// listener for the arrow button
class ResGraphArrowListener implements ActionListener {

    final ResGraphWindow owner;

    ResGraphArrowListener(ResGraphWindow owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.frame.panel.selectPointer();
    }

}
