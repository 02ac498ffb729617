/*
 * Pointer-button handler for the Rch graph toolbar: each click puts the panel its initializer's
 * frame currently holds into arrow mode.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RchArrowListener implements ActionListener {

    final RchGraphInitializer owner;

    RchArrowListener(RchGraphInitializer graphInitializer) {
        owner = graphInitializer;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.frame.panel.setArrowMode();
    }
}
