/*
 * Prints the graph panel that the task's frame holds at click time, which run() stored there.
 */
package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceGraphPrintAction implements ActionListener {
	final SourceGraphTask task;

	SourceGraphPrintAction(SourceGraphTask task) {
		this.task = task;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FeatureAccess.print(task.frame.panel, true);
	}
}
