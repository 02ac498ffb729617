/*
 * Forwards every action event to GIPropsPanel.extentsRadioAction with true, the counterpart of
 * ExtentsRadioOffListener.
 */
package hec.gageInterp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExtentsRadioOnListener implements ActionListener {
	final GIPropsPanel panel;

	ExtentsRadioOnListener(GIPropsPanel pnl) {
		this.panel = pnl;
	}

	public void actionPerformed(ActionEvent evt) {
		panel.extentsRadioAction(true);

	}
}
