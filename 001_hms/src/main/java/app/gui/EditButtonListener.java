package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listens to the edit button: opens the properties of the graph frame's panel. */
class EditButtonListener implements ActionListener {

    final GraphFrameSetupTask setup;

    EditButtonListener(GraphFrameSetupTask setup) {
        this.setup = setup;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        setup.graphFrame.graphPanel.showPropertiesDialog();
    }
}
