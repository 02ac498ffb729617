/*
 * Close button handler for the reach time series view; it reaches the window through the
 * initializer's owner and calls closeWindow.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReachCloseListener4 implements ActionListener {
    final ReachSeriesInitializer owner;
    ReachCloseListener4(ReachSeriesInitializer owner) { this.owner = owner; }
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.owner.closeWindow();
    }
}
