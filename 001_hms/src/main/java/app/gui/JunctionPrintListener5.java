/*
 * Print button handler for the junction time series view; it prints the window's current panel
 * through FeatureAccess.print.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JunctionPrintListener5 implements ActionListener {
    final JunctionSeriesInitializer owner;
    JunctionPrintListener5(JunctionSeriesInitializer owner) { this.owner = owner; }
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        hms.util.FeatureAccess.print(owner.owner.panel, true);
    }
}
