/*
 * Hides the create-alternative dialog whenever the bound action fires; it calls no save, apply or
 * cancel step of the dialog.
 */
package hec.supplemental.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateAltCloseListener implements ActionListener{
	final private CreateSupplementalModelAltJDialog dialog;
	CreateAltCloseListener(CreateSupplementalModelAltJDialog dialog){
	  this.dialog=dialog;
	}
	public void actionPerformed(ActionEvent ae){
	    if(dialog.isModified()){
			
	    }
	    dialog.setVisible(false);
	}
}
