package hec.dataui.tx.awt;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Hands the date dialog's window events to the dialog.
 */
class DialogWindowAdapter extends WindowAdapter {
	private final InputDateDialog _dialog;

	DialogWindowAdapter(InputDateDialog dialog) {
		_dialog = dialog;
	}

	public void windowClosing(WindowEvent e) {
		_dialog.handleWindowEvent(e);
	}
}
