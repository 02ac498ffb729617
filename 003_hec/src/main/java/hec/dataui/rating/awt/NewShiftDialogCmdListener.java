/*
 * Routes the button panel's command events to the new shift dialog by event id: the OK id confirms
 * the dialog and the Cancel id cancels it.
 */
package hec.dataui.rating.awt;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * The new shift dialog's OK and Cancel buttons.
 */
class NewShiftDialogCmdListener implements ButtonCmdPanelListener {
	private final NewShiftDialog _dialog;

	NewShiftDialogCmdListener(NewShiftDialog dialog) {
		_dialog = dialog;
	}

	public void buttonCmdActionPerformed(ActionEvent e) {
		// Any other id is ignored.
		switch (e.getID()) {
		case ButtonCmdPanel.OK_BUTTON:
			_dialog.confirm();
			break;
		case ButtonCmdPanel.CANCEL_BUTTON:
			_dialog.cancelDialog();
			break;
		}
	}
}
