/*
 * Forwards the View Image menu item to the dialog's viewImage, the same action as the View button.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewImageListener implements ActionListener {
	final PhotoPropertiesDialog dialog;
	
	ViewImageListener(PhotoPropertiesDialog owner) {
		dialog = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		dialog.viewImage();
	}
};
