/*
 * Hands the cancel button's event to closeDialog on the builder's dialog, while
 * RoutingChangeListener sends the change button to applySelection.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RoutingCancelListener implements ActionListener {

		final RoutingMethodDialogBuilder owner;

		RoutingCancelListener(RoutingMethodDialogBuilder owner) {
			this.owner = owner;
		}

		public void actionPerformed(ActionEvent e) {
			owner.dialog.closeDialog(e);
		}
	}
