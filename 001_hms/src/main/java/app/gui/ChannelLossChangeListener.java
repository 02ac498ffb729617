package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the change button to the dialog's applySelection, which applies the chosen channel loss method and closes the dialog.
 */
class ChannelLossChangeListener implements ActionListener {

		final ChannelLossDialogBuilder owner;

		ChannelLossChangeListener(ChannelLossDialogBuilder owner) {
			this.owner = owner;
		}

		public void actionPerformed(ActionEvent e) {
			owner.dialog.applySelection(e);
		}
	}
