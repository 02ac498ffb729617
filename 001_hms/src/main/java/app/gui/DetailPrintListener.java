package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import hms.AppContext;

/**
 * Prints the frame's graph panel as it stands at click time.
 */
class DetailPrintListener implements ActionListener{

	final SrcGraphWindowSetup owner;
	
	DetailPrintListener(SrcGraphWindowSetup p) {
		this.owner=p;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AppContext.printService.print(owner.window.resultsPanel, true);
		
	}

}
