/*
 * Forwards a plain Swing action event to the create-alternative dialog's apply step, ignoring the
 * event itself.
 */
package hec.supplemental.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateAltApplyListener implements ActionListener {
	final private CreateSupplementalModelAltJDialog dialog;
	CreateAltApplyListener(CreateSupplementalModelAltJDialog dialog){
	  this.dialog=dialog;
	}
	public void actionPerformed(ActionEvent ae){
		dialog.applyAction();
	}
}
