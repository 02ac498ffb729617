package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listens to the print button: prints the graph frame's panel after the print dialog. */
class PrintButtonListener implements ActionListener {
    final GraphFrameSetupTask setup;

    PrintButtonListener(GraphFrameSetupTask setup) {
        this.setup = setup;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        FeatureAccess.print(setup.graphFrame.graphPanel, true);
    }
}
