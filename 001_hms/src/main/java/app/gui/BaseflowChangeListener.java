package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the change button to the dialog's applySelection, which applies the chosen baseflow method and closes the dialog.
 */
class BaseflowChangeListener implements ActionListener {

		final BaseflowDialogInitializer owner;

		BaseflowChangeListener(BaseflowDialogInitializer owner) {
			this.owner = owner;
		}

		public void actionPerformed(ActionEvent e) {
			owner.baseflowMethodDialog.applySelection(e);
		}
	}
