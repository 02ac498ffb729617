/*
 * Forwards Move Row Up to the dialog, which swaps the selected row with the previous and keeps it
 * selected.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveRowUpListener implements ActionListener {
	final PhotoPropertiesDialog dialog;
	
	MoveRowUpListener(PhotoPropertiesDialog owner) {
		dialog = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		dialog.moveRowUp();
	}
};
