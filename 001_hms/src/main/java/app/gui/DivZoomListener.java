/*
 * Zoom-button handler for the Div graph toolbar: each click puts the panel its initializer's frame
 * currently holds into zoom mode.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DivZoomListener implements ActionListener {

    final DivGraphInitializer owner;

    DivZoomListener(DivGraphInitializer graphInitializer) {
        owner = graphInitializer;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.frame.panel.setZoomMode();
    }
}
