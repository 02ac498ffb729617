package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Prints the graph panel held by the owning window.
 */
class GraphPrintAction implements ActionListener {
	final SnkGraphWindowInit owner;

	GraphPrintAction(SnkGraphWindowInit owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The panel is read at click time, so the panel shown then is printed.
		FeatureAccess.print(owner.window.panel, true);
	}
}
