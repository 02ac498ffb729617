/*
 * Forwards Timed Exit to the dialog, which asks for minutes and starts a Swing Timer that calls
 * close.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimedExitListener implements ActionListener {
	final PhotoPropertiesDialog dialog;
	
	TimedExitListener(PhotoPropertiesDialog owner) {
		dialog = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		dialog.timedExit();
	}
};
