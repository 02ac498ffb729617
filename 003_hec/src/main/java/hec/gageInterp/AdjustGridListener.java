/*
 * Forwards every action event from its source to GIAdjustmentsPanel.adjustGridValuesAction,
 * ignoring the event's details.
 */
package hec.gageInterp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdjustGridListener implements ActionListener {
	final GIAdjustmentsPanel panel;
	
	AdjustGridListener(GIAdjustmentsPanel pnl){
		this.panel = pnl;
	}
	public void actionPerformed(ActionEvent evt) {
		panel.adjustGridValuesAction();
	}
}
