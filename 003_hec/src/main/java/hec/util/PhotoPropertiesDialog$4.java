package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PhotoPropertiesDialog$4 implements ActionListener {
	final PhotoPropertiesDialog dialog;
	
	PhotoPropertiesDialog$4(PhotoPropertiesDialog owner) {
		dialog = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		// Appends a new row with every mode enabled.
		dialog.addRow();
	}
};
