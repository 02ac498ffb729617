/*
 * Forwards every action event to GIPropsPanel.extentsRadioAction with false, the counterpart of
 * ExtentsRadioOnListener.
 */
package hec.gageInterp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExtentsRadioOffListener implements ActionListener {
	final GIPropsPanel panel;

	ExtentsRadioOffListener(GIPropsPanel pnl) {
		this.panel = pnl;
	}

	public void actionPerformed(ActionEvent evt) {
		panel.extentsRadioAction(false);

	}
}
