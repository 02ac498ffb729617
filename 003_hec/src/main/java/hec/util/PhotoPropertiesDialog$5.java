package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PhotoPropertiesDialog$5 implements ActionListener {
	final PhotoPropertiesDialog dialog;
	
	PhotoPropertiesDialog$5(PhotoPropertiesDialog owner) {
		dialog = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		// Inserts a blank row at the selection, or at the end.
		dialog.insertRow();
	}
};
