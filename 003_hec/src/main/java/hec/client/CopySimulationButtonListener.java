package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class CopySimulationButtonListener implements ButtonCmdPanelListener {
  
  final CopySimulationDataDialog dialog;
  
  CopySimulationButtonListener(CopySimulationDataDialog copyDialog)
  {
    dialog = copyDialog;
  }
  
  public void buttonCmdActionPerformed (ActionEvent evt)
  {
    switch (evt.getID()) {
      case ButtonCmdPanel.OK_CMD:
        // OK closes the dialog only if saveForm succeeds; otherwise it stays open.
        if (dialog.saveForm())
        {
          CopySimulationDataDialog.setCanceledOf(dialog, false);
          dialog.setVisible(false);
        }
        break;
      case ButtonCmdPanel.CANCEL_CMD:
        // Cancel marks the dialog canceled and resizes the run table columns before hiding it.
        CopySimulationDataDialog.setCanceledOf(dialog, true);
        CopySimulationDataDialog.getRunTableOf(dialog).columnSizes();
        dialog.setVisible(false);
        break;
    }
  }
	
}
