/*
 * Print button handler for the source summary view; it prints the frame's current resultPanel
 * through FeatureAccess.print.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceSummaryPrintListener implements ActionListener {
    final SourceSummaryInitializer owner;
    SourceSummaryPrintListener(SourceSummaryInitializer owner) { this.owner = owner; }
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        hms.util.FeatureAccess.print(owner.owner.resultPanel, true);
    }
}
