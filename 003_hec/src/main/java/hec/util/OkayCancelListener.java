/*
 * Routes the dialog's OK/Cancel panel commands by event ID: OK saves then closes, and Cancel asks
 * about unsaved changes first.
 */
package hec.util;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class OkayCancelListener implements ButtonCmdPanelListener {
	final PhotoPropertiesDialog dialog;
	
	OkayCancelListener(PhotoPropertiesDialog owner) {
		dialog = owner;
	}
	
	public void buttonCmdActionPerformed(ActionEvent e) {
		switch(e.getID()) {
			// OK is relabelled Save in standalone mode.
			case ButtonCmdPanel.OK_CMD:
			  dialog.okayButton();
			  break;
			// The same cancelButton also runs when the window is closed; other command IDs are
			// ignored.
			case ButtonCmdPanel.CANCEL_CMD:
			  dialog.cancelButton();
			  break;
		}
	}
};
