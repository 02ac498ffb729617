/*
 * Sends every action event to GIAdjustmentsPanel.lapseRateRadioAction, the same handler that
 * LapseRateRadioListener calls.
 */
package hec.gageInterp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LapseRateRadioAltListener implements ActionListener {
	final GIAdjustmentsPanel panel;
	
	LapseRateRadioAltListener(GIAdjustmentsPanel pnl){
		this.panel = pnl;
	}
	public void actionPerformed(ActionEvent evt) {
		panel.lapseRateRadioAction();
	}
}
