package hec.util;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class ViewButtonListener implements ButtonCmdPanelListener {
	final PhotoPropertiesDialog dialog;
	
	ViewButtonListener(PhotoPropertiesDialog owner) {
		dialog = owner;
	}
	
	public void buttonCmdActionPerformed(ActionEvent e) {
		switch(e.getID()) {
			// The OK button is relabelled View in build().
			case ButtonCmdPanel.OK_CMD://view button
			  dialog.viewImage();
			  break;
			// The Cancel button was relabelled Pause and is shown only in standalone mode.
			case ButtonCmdPanel.CANCEL_CMD://pause button
				dialog.pause();
			break;
		}
	}
};
