package hec.supplemental.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

/**
 * Maps button panel IDs to OK and Cancel; any other ID is ignored.
 */
class DefineModelButtonListener implements ButtonCmdPanelListener{
	final private DefineSupplementalModelDialog dialog;
	DefineModelButtonListener(DefineSupplementalModelDialog dialog){
		this.dialog=dialog;
	}
	public void buttonCmdActionPerformed(ActionEvent ae) {
		// 8 = OK, 4 = Cancel
		if (ae.getID() == 8) {
			dialog.okAction();
		}
		else if (ae.getID() == 4) {
			dialog.cancelAction();
		}
	}
}
