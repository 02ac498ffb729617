/*
 * Graph toolbar print listener that sends the builder frame's current graph panel to
 * FeatureAccess.print, reading the panel only at click time.
 */
package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintGraphAction implements ActionListener {
	final GraphResultBuilder owner;
	PrintGraphAction(GraphResultBuilder owner) {this.owner=owner;}
    public void actionPerformed(ActionEvent e) {FeatureAccess.print(owner.dialog.graph, true);}
}
