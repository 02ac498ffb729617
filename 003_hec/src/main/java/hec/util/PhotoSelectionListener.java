/*
 * Rechecks the dialog's row menu items and View button on every selection change, including
 * adjusting events.
 */
package hec.util;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PhotoSelectionListener implements ListSelectionListener {
	final PhotoPropertiesDialog dialog;
	
	PhotoSelectionListener(PhotoPropertiesDialog owner) {
		dialog = owner;
	}
	
	public void valueChanged(ListSelectionEvent e){
		dialog.checkMenuItemsEnabled();
	}
};
