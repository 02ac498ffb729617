/*
 * Passes every action event from the simulation dialog's controls to the dialog's shared handler,
 * without looking at the event itself.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateSimulationActionListener implements ActionListener {
    final CreateSimulationDialog dialog;

    CreateSimulationActionListener(CreateSimulationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        CreateSimulationDialog.performAction(dialog);
    }
}
