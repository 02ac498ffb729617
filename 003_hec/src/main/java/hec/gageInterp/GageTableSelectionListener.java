/*
 * Runs GIGagesPanel.gageTableSelectedAction on every selection event, including the intermediate
 * ones fired while a selection is still adjusting.
 */
package hec.gageInterp;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class GageTableSelectionListener implements ListSelectionListener {
	final GIGagesPanel panel;

	GageTableSelectionListener(GIGagesPanel pnl) {
		this.panel = pnl;
	}

	public void valueChanged(ListSelectionEvent evt) {
		panel.gageTableSelectedAction();
	}

}
