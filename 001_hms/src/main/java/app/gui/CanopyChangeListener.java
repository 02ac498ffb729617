package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the change button to the dialog's applySelection, which applies the choice and closes the
 * dialog.
 */
class CanopyChangeListener implements ActionListener {

		final CanopyDialogInitializer owner;

		CanopyChangeListener(CanopyDialogInitializer owner) {
			this.owner = owner;
		}

		/**
		 * Apply the selected method to all sub-basins.
		 * 
		 * @param e
		 *            the action event
		 */
		public void actionPerformed(ActionEvent e) {
			owner.dialog.applySelection(e);
		}
	}
