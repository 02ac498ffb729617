package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the photo dialog when its timer fires (the timed exit).
 */
class Close implements ActionListener {
	final PhotoPropertiesDialog dialog;

	Close(PhotoPropertiesDialog owner) {
		dialog = owner;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.close();
	}
}
