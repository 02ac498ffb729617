/*
 * Close button handler for the junction time series view; it reaches the window through the
 * initializer's owner and calls closeWindow.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JunctionCloseListener4 implements ActionListener {
    final JunctionSeriesInitializer owner;
    JunctionCloseListener4(JunctionSeriesInitializer owner) { this.owner = owner; }
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.owner.closeWindow();
    }
}
