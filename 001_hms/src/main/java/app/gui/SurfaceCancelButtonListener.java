package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the cancel button to onCancel, so the dialog closes without applying any method.
 */
class SurfaceCancelButtonListener implements ActionListener {

		final SurfaceMethodDialogBuilder owner;

		SurfaceCancelButtonListener(SurfaceMethodDialogBuilder owner) {
			this.owner = owner;
		}

		public void actionPerformed(ActionEvent e) {
			owner.dialog.onCancel(e);
		}
	}
