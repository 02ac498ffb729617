package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PhotoPropertiesDialog$6 implements ActionListener {
	final PhotoPropertiesDialog dialog;
	
	PhotoPropertiesDialog$6(PhotoPropertiesDialog owner) {
		dialog = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		// Deletes every selected row.
		dialog.deleteRows();
	}
};
