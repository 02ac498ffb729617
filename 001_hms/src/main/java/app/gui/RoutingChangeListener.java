package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the change button to the dialog's applySelection, which applies the chosen routing method and closes the dialog.
 */
class RoutingChangeListener implements ActionListener {

		final RoutingMethodDialogBuilder owner;

		RoutingChangeListener(RoutingMethodDialogBuilder owner) {
			this.owner = owner;
		}

		public void actionPerformed(ActionEvent e) {
			owner.dialog.applySelection(e);
		}
	}
