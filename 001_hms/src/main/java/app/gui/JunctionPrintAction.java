/*
 * Prints the summary panel that run() stored in the frame's resultPanel field, reading the field
 * when the button is pressed.
 */
package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JunctionPrintAction implements ActionListener {
	final JunctionSummaryTask2 task;

	JunctionPrintAction(JunctionSummaryTask2 task) {
		this.task = task;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FeatureAccess.print(task.frame.resultPanel, true);
	}
}
