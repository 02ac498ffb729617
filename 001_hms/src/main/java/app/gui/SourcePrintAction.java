/*
 * Prints the table panel that the task's frame holds when the button is pressed, the one run()
 * stored there.
 */
package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourcePrintAction implements ActionListener {
	final SourceTimeSeriesTask task;

	SourcePrintAction(SourceTimeSeriesTask task) {
		this.task = task;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FeatureAccess.print(task.frame.panel, true);
	}
}
