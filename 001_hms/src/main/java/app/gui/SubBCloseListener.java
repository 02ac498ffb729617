/*
 * Close-button listener for SubBResultWindow; each click calls closeResults on the owner's frame.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubBCloseListener implements ActionListener{

	final SubBResultWindow owner;
	
	SubBCloseListener(SubBResultWindow p) {
		this.owner=p;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.window.closeResults();
		
	}

}
