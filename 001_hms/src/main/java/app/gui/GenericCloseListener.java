/*
 * Close-button listener for GenericResultWindow; each click calls closeResults on the owner's
 * frame.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GenericCloseListener implements ActionListener{

	final GenericResultWindow owner;
	
	GenericCloseListener(GenericResultWindow p) {
		this.owner=p;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.window.closeResults();
		
	}

}
