package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the cancel button to closeDialog, so the dialog closes without applying any method.
 */
class CanopyCancelListener implements ActionListener {

		final CanopyDialogInitializer owner;

		CanopyCancelListener(CanopyDialogInitializer owner) {
			this.owner = owner;
		}

		/**
		 * Close the dialog window.
		 * 
		 * @param e
		 *            the action event
		 */
		public void actionPerformed(ActionEvent e) {
			owner.dialog.closeDialog(e);
		}
	}
