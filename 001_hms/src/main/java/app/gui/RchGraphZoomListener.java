/*
 * Each click calls selectZoom on the panel held in the owning window's frame.panel, looked up when
 * clicked, not when the listener is built.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// listener for the zoom button
class RchGraphZoomListener implements ActionListener {

    final RchGraphWindow owner;

    RchGraphZoomListener(RchGraphWindow owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.frame.panel.selectZoom();
    }

}
