/*
 * Passes the result panel of the owning ReportPanel's window to FeatureAccess.print, with the flag
 * true, whenever an action event arrives.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import hms.util.FeatureAccess;

class PrintReportListener implements ActionListener {
    final ReportPanel owner;

    PrintReportListener(ReportPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        FeatureAccess.print(owner.window.resultPanel, true);
    }
}
