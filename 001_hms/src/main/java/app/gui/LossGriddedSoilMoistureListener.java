/*
 * Menu action that switches the frame's loss rate method to GRIDDED_SOIL_MOISTURE_ACCOUNT; the
 * frame's setLossRateMethod makes the actual change.
 */
package app.gui;

import hms.model.basin.lossrate.LossRateMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LossGriddedSoilMoistureListener implements ActionListener
{
	final MainFrame2 frame;
	LossGriddedSoilMoistureListener(MainFrame2 frame) {
		super();
		this.frame = frame;
	}
	public void actionPerformed(ActionEvent evt) {
		frame.setLossRateMethod(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT);
	}
}
