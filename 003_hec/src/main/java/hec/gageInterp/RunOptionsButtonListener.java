/*
 * Handles the run options dialog's button bar by command ID. OK clears _canceled, saves the form
 * and hides the dialog; Cancel sets _canceled and hides it without saving; any other command is
 * ignored.
 */
package hec.gageInterp;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class RunOptionsButtonListener implements ButtonCmdPanelListener {
	RunOptionsButtonListener(GIRunOptionsDlg dlg) {
		this.dlg = dlg;
	}

	final GIRunOptionsDlg dlg;

	public void buttonCmdActionPerformed(ActionEvent e) {
		switch (e.getID()) {
		case ButtonCmdPanel.OK_CMD:
			dlg._canceled = false;
			dlg.saveForm();
			dlg.setVisible(false);
			break;
		case ButtonCmdPanel.CANCEL_CMD:
			dlg._canceled = true;
			dlg.setVisible(false);
			break;
		default:
			break;
		}
	}

}
