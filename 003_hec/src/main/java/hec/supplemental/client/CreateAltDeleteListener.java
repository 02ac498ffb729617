/*
 * Passes a Swing action event straight to the create-alternative dialog's delete step, one
 * listener instance per dialog.
 */
package hec.supplemental.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateAltDeleteListener implements ActionListener{
	final private CreateSupplementalModelAltJDialog dialog;
	CreateAltDeleteListener(CreateSupplementalModelAltJDialog dialog){
	  this.dialog=dialog;
	}
	public void actionPerformed(ActionEvent ae){
	    dialog.deleteAlt();
	}
}
