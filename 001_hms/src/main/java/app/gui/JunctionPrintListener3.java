/*
 * Sends the junction summary's results panel to FeatureAccess.print with true, reading the panel
 * at click time so it prints whatever the task last installed.
 */
package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JunctionPrintListener3 implements ActionListener {

    final JunctionSummaryTask builder;

    JunctionPrintListener3(JunctionSummaryTask builder) {
        this.builder = builder;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        FeatureAccess.print(builder.dialog.resultsPanel, true);
    }

}
