/*
 * Prints the panel the task's frame holds when the button is pressed, the one run() stored there.
 */
package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultPrintAction implements ActionListener {
	final ResultWindowTask task;

	ResultPrintAction(ResultWindowTask task) {
		this.task = task;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FeatureAccess.print(task.frame.panel, true);
	}
}
