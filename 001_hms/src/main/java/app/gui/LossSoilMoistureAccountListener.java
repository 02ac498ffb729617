/*
 * Menu action that switches the frame's loss rate method to SOIL_MOISTURE_ACCOUNT; the frame's
 * setLossRateMethod makes the actual change.
 */
package app.gui;

import hms.model.basin.lossrate.LossRateMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LossSoilMoistureAccountListener implements ActionListener
{
	final MainFrame2 frame;
	LossSoilMoistureAccountListener(MainFrame2 frame) {
		super();
		this.frame = frame;
	}
	public void actionPerformed(ActionEvent evt) {
		frame.setLossRateMethod(LossRateMethod.SOIL_MOISTURE_ACCOUNT);
	}
}
