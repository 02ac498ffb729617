package hec.gageInterp;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Runs GITSPanel.tableSelectedAction on every selection event, including the intermediate ones
 * fired while a selection is still adjusting.
 */
class TableSelectionListener implements ListSelectionListener {
	final GITSPanel panel;
	
	TableSelectionListener(GITSPanel pnl){
		this.panel = pnl;
	}
    public void valueChanged(ListSelectionEvent evt) {
        panel.tableSelectedAction();
    }
}
