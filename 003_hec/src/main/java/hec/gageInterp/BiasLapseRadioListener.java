/*
 * Sends every action event to GIAdjustmentsPanel.biasLapseRadioAction, the same handler that
 * BiasLapseRadioAltListener calls.
 */
package hec.gageInterp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BiasLapseRadioListener implements ActionListener {
	final GIAdjustmentsPanel panel;
	
	BiasLapseRadioListener(GIAdjustmentsPanel pnl){
		this.panel = pnl;
	}
	public void actionPerformed(ActionEvent evt) {
		panel.biasLapseRadioAction();
	}
}
