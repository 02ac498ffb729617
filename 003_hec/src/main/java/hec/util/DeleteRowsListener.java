/*
 * Forwards Delete Rows to the dialog, which removes the selected rows from the highest index
 * downward, then reselects.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteRowsListener implements ActionListener {
	final PhotoPropertiesDialog dialog;
	
	DeleteRowsListener(PhotoPropertiesDialog owner) {
		dialog = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		dialog.deleteRows();
	}
};
