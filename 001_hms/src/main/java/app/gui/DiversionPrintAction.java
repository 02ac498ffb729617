/*
 * Prints the panel held in the task's frame, reading frame.panel at click time, so it prints
 * whatever panel run() last stored.
 */
package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiversionPrintAction implements ActionListener {
	final DiversionTimeSeriesTask task;

	DiversionPrintAction(DiversionTimeSeriesTask task) {
		this.task = task;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FeatureAccess.print(task.frame.panel, true);
	}
}
