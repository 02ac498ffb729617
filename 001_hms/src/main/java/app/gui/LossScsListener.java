/*
 * Menu action that switches the frame's loss rate method to SCS_LOSS; the frame's
 * setLossRateMethod makes the actual change.
 */
package app.gui;

import hms.model.basin.lossrate.LossRateMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LossScsListener implements ActionListener
{
	final MainFrame2 frame;
	LossScsListener(MainFrame2 frame) {
		super();
		this.frame = frame;
	}
	public void actionPerformed(ActionEvent evt) {
		frame.setLossRateMethod(LossRateMethod.SCS_LOSS);
	}
}
