/*
 * Refreshes the panel's cell size combo values when an item becomes selected; DESELECTED events
 * return early, so each selection change refreshes once.
 */
package hec.gageInterp;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CellSizeItemListener implements ItemListener {
	final GIPropsPanel panel;

	CellSizeItemListener(GIPropsPanel pnl) {
		this.panel = pnl;
	}

	public void itemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.DESELECTED)
			return;
		panel.setCellSizeComboValues();
	}
}
