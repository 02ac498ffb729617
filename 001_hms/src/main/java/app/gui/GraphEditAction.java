package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens editing on the graph panel of the owning window.
 */
class GraphEditAction implements ActionListener {
	final SnkGraphWindowInit owner;

	GraphEditAction(SnkGraphWindowInit owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The panel is looked up at click time, not when the listener is built.
		owner.window.panel.edit();
	}
}
