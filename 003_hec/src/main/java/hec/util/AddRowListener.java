/*
 * Menu action that forwards Add Row to the dialog, which appends a new row, replacing any trailing
 * blank one.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddRowListener implements ActionListener {
	final PhotoPropertiesDialog dialog;
	
	AddRowListener(PhotoPropertiesDialog owner) {
		dialog = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		dialog.addRow();
	}
};
