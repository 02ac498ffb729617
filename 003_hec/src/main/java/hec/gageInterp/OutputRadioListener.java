/*
 * Forwards every action event to GIRunOptionsDlg.outputRadioAction, passing none of the event's
 * details.
 */
package hec.gageInterp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OutputRadioListener implements ActionListener {
	final GIRunOptionsDlg dlg;
	
	OutputRadioListener(GIRunOptionsDlg dlg) {
		this.dlg = dlg;
	}
	public void actionPerformed(ActionEvent evt) {
		dlg.outputRadioAction();
	}
}
