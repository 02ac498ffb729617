package hec.util;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class ViewButtonListener implements ButtonCmdPanelListener {
	final PhotoPropertiesDialog dialog;
	
	ViewButtonListener(PhotoPropertiesDialog owner) {
		dialog = owner;
	}
	
	public void buttonCmdActionPerformed(ActionEvent e) {
		switch(e.getID()) {
			// Id 8 is the View button set up in build().
			case 8://view button
			  dialog.viewImage();
			  break;
			// Id 4 was relabelled Pause and is shown only in standalone mode.
			case 4://pause button
				dialog.pause();
			break;
		}
	}
};
