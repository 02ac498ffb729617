/*
 * Forwards every action event from its source to GIGageParentPanel.addGageAction, ignoring the
 * event's details.
 */
package hec.gageInterp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddGageListener implements ActionListener {
	final GIGageParentPanel panel;

	AddGageListener(GIGageParentPanel pnl) {
		this.panel = pnl;
	}

	public void actionPerformed(ActionEvent evt) {
		panel.addGageAction();
	}
}
