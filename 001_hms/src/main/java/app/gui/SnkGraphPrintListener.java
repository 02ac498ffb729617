/*
 * Print-button handler that passes the window's current results panel to FeatureAccess.print with
 * true; setup disables the button when FeatureAccess.canPrint() is false.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import hms.util.FeatureAccess;

class SnkGraphPrintListener implements ActionListener {
    final SnkGraphWindowSetup initializer;

    SnkGraphPrintListener(SnkGraphWindowSetup initializer) {
        this.initializer = initializer;
    }

    public void actionPerformed(ActionEvent e) {
        FeatureAccess.print(this.initializer.window.resultsPanel, true);
    }
}
