/*
 * Sends every action event to GIAdjustmentsPanel.biasLapseRadioAction, the same handler that
 * BiasLapseRadioListener calls.
 */
package hec.gageInterp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BiasLapseRadioAltListener implements ActionListener {
	final GIAdjustmentsPanel panel;
	
	BiasLapseRadioAltListener(GIAdjustmentsPanel pnl){
		this.panel = pnl;
	}
	public void actionPerformed(ActionEvent evt) {
		panel.biasLapseRadioAction();
	}
}
