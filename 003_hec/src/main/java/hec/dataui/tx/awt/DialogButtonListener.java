/*
 * One listener serves both buttons of the date dialog, telling them apart by comparing the event
 * source with the dialog's button fields.
 */
package hec.dataui.tx.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The date dialog's OK and Cancel buttons.
 */
class DialogButtonListener implements ActionListener {
	private final InputDateDialog _dialog;

	DialogButtonListener(InputDateDialog dialog) {
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == _dialog.buttonOk) {
			_dialog.acceptInput(e);
		}
		else if (e.getSource() == _dialog.buttonCancel) {
			_dialog.cancelInput(e);
		}
	}
}
