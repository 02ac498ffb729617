/*
 * An action listener that shows tab 0 of the active view, checking the basin view first, then the
 * data view, then the result view. If none is active, it does nothing.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DefaultActionListener implements ActionListener {
	final MainFrame2 frame;

	DefaultActionListener(MainFrame2 that) {
		frame = that;
	}

	public void actionPerformed(ActionEvent event) {
		if (frame.isBasinViewActive()) {
			frame.showBasinTab(0);
		} else if (frame.isDataViewActive()) {
			frame.showTab(0);
		} else if (frame.isResultViewActive()) {
			frame.showTab(0);
		}

	}
}
