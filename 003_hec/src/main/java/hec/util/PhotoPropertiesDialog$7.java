package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PhotoPropertiesDialog$7 implements ActionListener {
	final PhotoPropertiesDialog dialog;
	
	PhotoPropertiesDialog$7(PhotoPropertiesDialog owner) {
		dialog = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		// Swaps the selected row with the row above it.
		dialog.moveRowUp();
	}
};
