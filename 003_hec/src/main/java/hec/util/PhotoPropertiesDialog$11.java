package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PhotoPropertiesDialog$11 implements ActionListener {
	final PhotoPropertiesDialog dialog;
	
	PhotoPropertiesDialog$11(PhotoPropertiesDialog owner) {
		dialog = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		// Shows the images of all selected rows.
		dialog.viewImage();
	}
};
