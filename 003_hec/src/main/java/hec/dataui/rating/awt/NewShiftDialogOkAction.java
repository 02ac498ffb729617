/*
 * Forwards any action event to the new shift dialog's confirm method; the event's contents are
 * never read.
 */
package hec.dataui.rating.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enter confirms the new shift dialog.
 */
class NewShiftDialogOkAction implements ActionListener {
	private final NewShiftDialog _dialog;

	NewShiftDialogOkAction(NewShiftDialog dialog) {
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		_dialog.confirm();
	}
}
