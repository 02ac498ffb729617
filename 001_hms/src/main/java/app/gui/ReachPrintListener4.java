/*
 * Print button handler for the reach time series view; it prints the window's current panel
 * through FeatureAccess.print.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReachPrintListener4 implements ActionListener {
    final ReachSeriesInitializer owner;
    ReachPrintListener4(ReachSeriesInitializer owner) { this.owner = owner; }
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        hms.util.FeatureAccess.print(owner.owner.panel, true);
    }
}
