/*
 * Routes command-panel button presses to the define-model dialog, matching the event id against
 * the OK and Cancel constants only.
 */
package hec.supplemental.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class DefineModelButtonListener implements ButtonCmdPanelListener{
	final private DefineSupplementalModelDialog dialog;
	DefineModelButtonListener(DefineSupplementalModelDialog dialog){
		this.dialog=dialog;
	}
	/**
	 * An Apply id, or any other id, matches neither branch and is ignored.
	 */
	public void buttonCmdActionPerformed(ActionEvent ae) {
		// 8 = OK, 4 = Cancel
		if (ae.getID() == ButtonCmdPanel.OK_CMD) {
			dialog.okAction();
		}
		else if (ae.getID() == ButtonCmdPanel.CANCEL_CMD) {
			dialog.cancelAction();
		}
	}
}
