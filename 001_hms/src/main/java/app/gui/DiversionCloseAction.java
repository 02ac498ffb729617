/*
 * Closes the diversion time-series window by calling closeWindow on the frame of the task it was
 * built with.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiversionCloseAction implements ActionListener {
	final DiversionTimeSeriesTask task;

	DiversionCloseAction(DiversionTimeSeriesTask task) {
		this.task = task;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		task.frame.closeWindow();
	}
}
