/*
 * Menu action that switches the frame's loss rate method to SMITH_PARLANGE; the frame's
 * setLossRateMethod makes the actual change.
 */
package app.gui;

import hms.model.basin.lossrate.LossRateMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LossSmithParlangeListener implements ActionListener
{
	final MainFrame2 frame;
	LossSmithParlangeListener(MainFrame2 frame) {
		super();
		this.frame = frame;
	}
	public void actionPerformed(ActionEvent evt) {
		frame.setLossRateMethod(LossRateMethod.SMITH_PARLANGE);
	}
}
