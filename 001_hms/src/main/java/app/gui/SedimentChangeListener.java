package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the change button to the dialog's applySelection, which applies the chosen sediment routing method and closes the dialog.
 */
class SedimentChangeListener implements ActionListener {

		final MethodDialogInitializer owner;

		SedimentChangeListener(MethodDialogInitializer owner) {
			this.owner = owner;
		}

		public void actionPerformed(ActionEvent e) {
			owner.dialog.applySelection(e);
		}
	}
