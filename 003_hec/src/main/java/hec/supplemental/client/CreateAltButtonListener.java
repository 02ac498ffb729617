/*
 * Routes command-panel button presses to the create-alternative dialog by matching the event id
 * against the panel's OK, Apply and Cancel constants.
 */
package hec.supplemental.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class CreateAltButtonListener implements ButtonCmdPanelListener{
	final private CreateSupplementalModelAltJDialog dialog;
	CreateAltButtonListener(CreateSupplementalModelAltJDialog dialog){
		this.dialog=dialog;
	}
	/**
	 * Any other id falls through every branch and does nothing.
	 */
	public void buttonCmdActionPerformed(ActionEvent ae) {
		// 8 = OK, 2 = Apply, 4 = Cancel
		if (ae.getID() == ButtonCmdPanel.OK_CMD) {
			dialog.okAction();
		}
		else if (ae.getID() == ButtonCmdPanel.APPLY_CMD) {
			dialog.applyAction();
		}
		else if (ae.getID() == ButtonCmdPanel.CANCEL_CMD) {
			dialog.cancelAction();
		}
	}
}
