package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the graph panel of the owning window to zoom mode.
 */
class GraphZoomAction implements ActionListener {
	final SnkGraphWindowInit owner;

	GraphZoomAction(SnkGraphWindowInit owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Goes through owner.window at click time, so it acts on the current panel.
		owner.window.panel.setZoomMode();
	}
}
