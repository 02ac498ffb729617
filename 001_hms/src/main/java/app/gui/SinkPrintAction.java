/*
 * Prints the panel stored in the task's frame, reading frame.panel at the moment of the click.
 */
package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SinkPrintAction implements ActionListener {
	final SinkTimeSeriesTask task;

	SinkPrintAction(SinkTimeSeriesTask task) {
		this.task = task;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FeatureAccess.print(task.frame.panel, true);
	}
}
