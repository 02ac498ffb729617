/*
 * Listener that holds one ImportTable and asks it to clear a row each time an action event
 * arrives.
 */
package hec.importExport.general;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearRowAction implements ActionListener {
    final ImportTable table;

    ClearRowAction(ImportTable t) {
		this.table = t;
    }

	@Override
	public void actionPerformed(ActionEvent evt) {
		table.clearRow();
	}
}
