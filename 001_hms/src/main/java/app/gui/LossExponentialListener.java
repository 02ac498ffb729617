/*
 * Menu action that switches the frame's loss rate method to EXPONENTIAL; the frame's
 * setLossRateMethod makes the actual change.
 */
package app.gui;

import hms.model.basin.lossrate.LossRateMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LossExponentialListener implements ActionListener
{
	final MainFrame2 frame;
	LossExponentialListener(MainFrame2 frame) {
		super();
		this.frame = frame;
	}
	public void actionPerformed(ActionEvent evt) {
		frame.setLossRateMethod(LossRateMethod.EXPONENTIAL);
	}
}
