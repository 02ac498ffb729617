/*
 * Listener for the graph toolbar's zoom button; it switches the builder's current graph panel to
 * zoom selection.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomAction implements ActionListener {
	final GraphResultBuilder owner;
	ZoomAction(GraphResultBuilder owner) {this.owner=owner;}
	public void actionPerformed(ActionEvent e) {owner.dialog.graph.selectZoom();}
    }
