/*
 * Forwards any action event to the new shift dialog's cancelDialog method, without reading the
 * event itself.
 */
package hec.dataui.rating.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Escape cancels the new shift dialog.
 */
class NewShiftDialogCancelAction implements ActionListener {
	private final NewShiftDialog _dialog;

	NewShiftDialogCancelAction(NewShiftDialog dialog) {
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		_dialog.cancelDialog();
	}
}
