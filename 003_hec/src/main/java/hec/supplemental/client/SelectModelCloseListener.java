/*
 * Treats the window's close button as Cancel for the select-program dialog, so closing it records
 * a cancellation.
 */
package hec.supplemental.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SelectModelCloseListener extends WindowAdapter{
	final private SelectSupplementalModelDialog dialog;
	SelectModelCloseListener(SelectSupplementalModelDialog dialog){
		this.dialog=dialog;
	}
	public void windowClosing(WindowEvent e) {
	    dialog.cancelAction();
	  }
}
