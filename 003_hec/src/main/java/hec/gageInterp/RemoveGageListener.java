/*
 * Forwards every action event from its source to GIGageParentPanel.removeGageAction, ignoring the
 * event's details.
 */
package hec.gageInterp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveGageListener implements ActionListener {
	final GIGageParentPanel panel;

	RemoveGageListener(GIGageParentPanel pnl) {
		this.panel = pnl;
	}

	public void actionPerformed(ActionEvent evt) {
		panel.removeGageAction();
	}
}
