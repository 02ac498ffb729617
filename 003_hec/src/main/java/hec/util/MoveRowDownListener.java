/*
 * Forwards Move Row Down to the dialog, which swaps the selected row with the next and keeps it
 * selected.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveRowDownListener implements ActionListener {
	final PhotoPropertiesDialog dialog;
	
	MoveRowDownListener(PhotoPropertiesDialog owner) {
		dialog = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		dialog.moveRowDown();
	}
};
