/*
 * Passes a Swing action event straight to the define-model dialog's browse step; the event's
 * contents are not read.
 */
package hec.supplemental.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DefineModelBrowseListener implements ActionListener{
	final private DefineSupplementalModelDialog dialog;
	DefineModelBrowseListener(DefineSupplementalModelDialog dialog){
		this.dialog=dialog;
	}
	public void actionPerformed(ActionEvent e){
		dialog.browseAction();
	}
}
