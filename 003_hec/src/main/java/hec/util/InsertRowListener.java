/*
 * Forwards Insert Row to the dialog, which inserts a blank row at the selected row, or appends one
 * if none.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertRowListener implements ActionListener {
	final PhotoPropertiesDialog dialog;
	
	InsertRowListener(PhotoPropertiesDialog owner) {
		dialog = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		dialog.insertRow();
	}
};
