/*
 * Puts the source graph panel in pointer mode, going through task.frame.panel when the toggle is
 * pressed.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceGraphArrowAction implements ActionListener {
	final SourceGraphTask task;

	SourceGraphArrowAction(SourceGraphTask task) {
		this.task = task;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		task.frame.panel.setPointerMode();
	}
}
