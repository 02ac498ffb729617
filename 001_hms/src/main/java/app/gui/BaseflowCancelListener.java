/*
 * Routes the cancel button to closeDialog of the baseflow method dialog its owner holds, looking
 * that dialog up at each click.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BaseflowCancelListener implements ActionListener {

		final BaseflowDialogInitializer owner;

		BaseflowCancelListener(BaseflowDialogInitializer owner) {
			this.owner = owner;
		}

		public void actionPerformed(ActionEvent e) {
			owner.baseflowMethodDialog.closeDialog(e);
		}
	}
