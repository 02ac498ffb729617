/*
 * Forwards every action event it receives to the browse method of the photo properties dialog that
 * owns it.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseListener implements ActionListener {
	final PhotoPropertiesDialog dialog;
	
	BrowseListener(PhotoPropertiesDialog owner) {
		dialog = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		dialog.browse();
	}
};
