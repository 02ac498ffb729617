/*
 * Menu action that switches the frame's loss rate method to DEFICIT_CONSTANT; the frame's
 * setLossRateMethod makes the actual change.
 */
package app.gui;

import hms.model.basin.lossrate.LossRateMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LossDeficitConstantListener implements ActionListener
{
	final MainFrame2 frame;
	LossDeficitConstantListener(MainFrame2 frame) {
		super();
		this.frame = frame;
	}
	public void actionPerformed(ActionEvent evt) {
		frame.setLossRateMethod(LossRateMethod.DEFICIT_CONSTANT);
	}
}
