/*
 * Starts editing on the graph panel held by the task's frame when pressed.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceGraphEditAction implements ActionListener {
	final SourceGraphTask task;

	SourceGraphEditAction(SourceGraphTask task) {
		this.task = task;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		task.frame.panel.edit();
	}
}
