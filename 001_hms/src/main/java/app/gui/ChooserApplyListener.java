/*
 * Commits pending edits in a ChooserDialog's table and graph views, then applies each view's
 * changes, whenever the Apply button fires.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener for ChooserDialog Apply button
 */
class ChooserApplyListener implements ActionListener {
	final ChooserDialog dialog;

	ChooserApplyListener(ChooserDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.tableView.commitEdits();
		dialog.graphView.commitEdits();
		
		dialog.tableView.applyChanges();
		dialog.graphView.applyChanges();
	}
}
