/*
 * Sends window closing to cancelButton, so unsaved edits prompt Yes/No/Cancel before the window
 * closes.
 */
package hec.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PhotoWindowCloseListener extends WindowAdapter {
	final PhotoPropertiesDialog dialog;
	
	PhotoWindowCloseListener(PhotoPropertiesDialog owner) {
		dialog = owner;
	}

	public void windowClosing(WindowEvent e) {
		dialog.cancelButton();
	}
};
