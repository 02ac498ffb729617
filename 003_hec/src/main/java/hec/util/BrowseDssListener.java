/*
 * Forwards the Browse DSS menu item to the dialog, which ends any cell edit and opens a DssBrowse
 * with the networked flag.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseDssListener implements ActionListener {
	final PhotoPropertiesDialog dialog;
	
	BrowseDssListener(PhotoPropertiesDialog owner) {
		dialog = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		dialog.browseDSS();
	}
};
