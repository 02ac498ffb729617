package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the change button to the dialog's applyChange, which applies the chosen surface method and closes the dialog.
 */
class SurfaceChangeButtonListener implements ActionListener {

		final SurfaceMethodDialogBuilder owner;

		SurfaceChangeButtonListener(SurfaceMethodDialogBuilder owner) {
			this.owner = owner;
		}

		public void actionPerformed(ActionEvent e) {
			owner.dialog.applyChange(e);
		}
	}
