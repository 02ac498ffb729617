/*
 * An action listener that switches the basin view to tab 6, but only while the basin view is
 * active.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeSixActionListener implements ActionListener {
	final MainFrame2 frame;

	ModeSixActionListener(MainFrame2 that) {
		frame = that;
	}

	public void actionPerformed(ActionEvent event) {
		if (frame.isBasinViewActive()) {
			frame.showBasinTab(6);
		}
	}
}
