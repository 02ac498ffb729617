package hec.util;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class OkayCancelListener implements ButtonCmdPanelListener {
	final PhotoPropertiesDialog dialog;
	
	OkayCancelListener(PhotoPropertiesDialog owner) {
		dialog = owner;
	}
	
	public void buttonCmdActionPerformed(ActionEvent e) {
		switch(e.getID()) {
			// Id 8 is OK, relabelled Save in standalone mode.
			case 8://okay button
			  dialog.okayButton();
			  break;
			case 4://cancel button
			  dialog.cancelButton();
			  break;
		}
	}
};
