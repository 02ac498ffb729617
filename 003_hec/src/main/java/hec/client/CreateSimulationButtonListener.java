package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * Maps Cancel to the cancel handler and OK to the OK handler; any other ID does nothing.
 */
class CreateSimulationButtonListener implements ButtonCmdPanelListener {

    final CreateSimulationDialog dialog;

    CreateSimulationButtonListener(CreateSimulationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void buttonCmdActionPerformed(ActionEvent actionEvent) {
        switch (actionEvent.getID()) {
            case ButtonCmdPanel.CANCEL_CMD:
                dialog.jBCancel_actionPerformed();
                break;
            case ButtonCmdPanel.OK_CMD:
                dialog.jBOK_actionPerformed();
                break;
        }
    }
}
