/*
 * Print button handler for a sink summary view; it prints the owner frame's current resultPanel
 * through FeatureAccess.print.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultPrintListener implements ActionListener {
    final ShowSnkSummaryTask owner;
    ResultPrintListener(ShowSnkSummaryTask owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        hms.util.FeatureAccess.print(owner.owner.resultPanel, true);
    }
}
