package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the graph panel of the owning GraphWindow to zoom mode.
 */
class GraphZoomAction implements ActionListener {
	final GraphWindow owner;

	GraphZoomAction(GraphWindow owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Goes through owner.frame at click time, so it acts on the current panel.
		owner.frame.panel.setZoomMode();
	}
}
