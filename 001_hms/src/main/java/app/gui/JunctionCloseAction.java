/*
 * Closes the junction summary by calling closeResults on the task's frame, which releases the
 * result panel and disposes the window.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JunctionCloseAction implements ActionListener {
	final JunctionSummaryTask2 task;

	JunctionCloseAction(JunctionSummaryTask2 task) {
		this.task = task;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		task.frame.closeResults();
	}
}
