/*
 * Listener for the graph toolbar's pointer button; it switches the builder's current graph panel
 * to arrow selection.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ArrowAction implements ActionListener {
	final GraphResultBuilder owner;
	ArrowAction(GraphResultBuilder owner) {this.owner=owner;}
	public void actionPerformed(ActionEvent e) {owner.dialog.graph.selectArrow();}
    }
