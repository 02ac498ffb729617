package app.gui;

import hms.Hms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The parameters menu's computation points item: opens the computation point dialog of the open
 * basin over the main window, where points and their calibration parameters are chosen.
 */
class ComputationPointsListener implements ActionListener
{
	final MainFrame2 frame;

	ComputationPointsListener(MainFrame2 frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent evt) {
		Hms.hmsDialogManager().showDetailWindow(frame);
	}
}
