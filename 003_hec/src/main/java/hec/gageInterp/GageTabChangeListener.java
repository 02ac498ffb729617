/*
 * Calls GIGageParentPanel.tabChangedAction on every change event its source fires, without reading
 * the event.
 */
package hec.gageInterp;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class GageTabChangeListener implements ChangeListener {
	final GIGageParentPanel panel;

	GageTabChangeListener(GIGageParentPanel pnl) {
		this.panel = pnl;
	}

	public void stateChanged(ChangeEvent evt) {
		panel.tabChangedAction();
	}
}
