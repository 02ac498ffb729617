package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the graph panel of the owning GraphWindow to pointer mode.
 */
class GraphArrowAction implements ActionListener {
	final GraphWindow owner;

	GraphArrowAction(GraphWindow owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Goes through owner.frame at click time, so it acts on the current panel.
		owner.frame.panel.setPointerMode();
	}
}
