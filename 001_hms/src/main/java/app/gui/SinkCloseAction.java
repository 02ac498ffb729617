/*
 * Closes the sink time-series window by calling closeWindow on the frame held by the task.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SinkCloseAction implements ActionListener {
	final SinkTimeSeriesTask task;

	SinkCloseAction(SinkTimeSeriesTask task) {
		this.task = task;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		task.frame.closeWindow();
	}
}
