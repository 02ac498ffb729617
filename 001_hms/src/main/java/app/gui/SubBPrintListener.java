/*
 * Print-button listener for SubBResultWindow; hands the frame's resultsDialog, read at click time,
 * to the shared print service.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import hms.AppContext;

class SubBPrintListener implements ActionListener{

	final SubBResultWindow owner;
	
	SubBPrintListener(SubBResultWindow p) {
		this.owner=p;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		 AppContext.printService.print(owner.window.resultsDialog, true);
		
	}

}
