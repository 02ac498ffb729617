package app.gui;

import hms.Hms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The parameters menu's zone configurations item: opens the zone configuration manager over the
 * main window.
 */
class ZoneConfigManagerListener implements ActionListener
{
	final MainFrame2 frame;

	ZoneConfigManagerListener(MainFrame2 frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent evt) {
		Hms.hmsDialogManager().showSummaryWindow(frame);
	}
}
