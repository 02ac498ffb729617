package hec.util;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PhotoPropertiesDialog$1 implements ListSelectionListener {
	final PhotoPropertiesDialog dialog;
	
	PhotoPropertiesDialog$1(PhotoPropertiesDialog owner) {
		dialog = owner;
	}
	
	/**
	 * Keeps menu items and buttons in step with the current selection.
	 */
	public void valueChanged(ListSelectionEvent e){
		dialog.checkMenuItemsEnabled();
	}
};
