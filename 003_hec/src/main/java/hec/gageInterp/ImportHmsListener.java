/*
 * Forwards every action event from its source to GIPropsPanel.importFromHmsAction, ignoring the
 * event's details.
 */
package hec.gageInterp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportHmsListener implements ActionListener {
	final GIPropsPanel panel;

	ImportHmsListener(GIPropsPanel pnl) {
		this.panel = pnl;
	}

	public void actionPerformed(ActionEvent evt) {
		panel.importFromHmsAction();

	}
}
