/*
 * Sends every action event to GIAdjustmentsPanel.lapseRateRadioAction, the same handler that
 * LapseRateRadioAltListener calls.
 */
package hec.gageInterp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LapseRateRadioListener implements ActionListener {
	final GIAdjustmentsPanel panel;
	
	LapseRateRadioListener(GIAdjustmentsPanel pnl){
		this.panel = pnl;
	}
	public void actionPerformed(ActionEvent evt) {
		panel.lapseRateRadioAction();
	}
}
