/*
 * Prints the sink graph frame's results panel through FeatureAccess when the toolbar's print
 * button is clicked.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import hms.util.FeatureAccess;

/**
 * The print tool listener for the sink graph toolbar.
 */
class PrintToolListener implements ActionListener {
    PrintToolListener(SinkGraphInitializer initializer) {
        this.initializer = initializer;
    }
    
    final SinkGraphInitializer initializer;

    @Override
    public void actionPerformed(ActionEvent e) {
        // The panel is read when the button is clicked, not when the listener is created; the
        // button is disabled when FeatureAccess reports the feature unavailable.
        FeatureAccess.printGraph(initializer.frame.resultsPanel, true);
    }
}
